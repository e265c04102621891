/*
 * Shows a grid of other apps whose list is fetched as JSON over HTTP. show() builds the
 * background, spinner, header and the hidden retry parts, then getMoreapp requests the list. On
 * success it posts createViewTable and createScrollTable to the render thread. createViewTable
 * lays out one placeholder icon and name label per app in a three-column table inside a scaled,
 * vertically scrolling pane. createScrollTable then starts one logo download per app, and showLogo
 * swaps each decoded logo into the placeholder at the same list index. Textures and atlases are
 * collected in two lists so that hide() can free them through dispose(), while an error status or
 * network failure replaces the spinner with the retry button and message.
 */
package com.pririvia.baychuot.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.models.MoreApp;
import com.pririvia.baychuot.utils.AppConfigs;

import java.util.ArrayList;

import static com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;

public class MoreAppScreen implements Screen {
    PunchRat game;
    private Stage stage;
    public Group groupheader;
    private Image img_bg, img_loading,img_shaw,img_text;
    Skin skin;
    Texture texturelogo;
    BitmapFont bitmapFont;
    Table table;
    private Texture texture;
    Label message;
    ScrollPane scrollPane;
    Button tryBtn,btn_back;
    Group rootGroup;
    /**
     * Body of the latest logo response, written by each download callback and set back to null
     * after a decode succeeds.
     */
    byte[] bytes ;

    public float cameraWidth,cameraHeight,scaleX,scaleY,scale;
    /**
     * Filled by getMoreapp from the JSON "apps" array; its order fixes each app's index into
     * savelogo and into the logo downloads.
     */
    private ArrayList<MoreApp> moreAppsArrayList;
    /**
     * Every texture and atlas added to these two lists is freed in dispose(); logos that load
     * while the screen is current join through showLogo.
     */
    ArrayList<Texture> textureArrayList;
    ArrayList<TextureAtlas> textureAtlasArrayList;
    /**
     * Placeholder icons in the same order as moreAppsArrayList, so a download's index picks the
     * image it updates.
     */
    ArrayList<Image> savelogo = new ArrayList<Image>();
    TextureAtlas textureAtlas;

    /**
     * Copies the stage and camera metrics from the game; the lists that dispose() walks are made
     * here, before any asset is loaded.
     */
    public MoreAppScreen(PunchRat game)
    {
        this.game=game;
        this.stage=game.stage;
        this.cameraWidth = game.cameraWidth;
        this.cameraHeight = game.cameraHeight;
        this.scaleX = game.scaleX;
        this.scaleY = game.scaleY;
        this.scale = game.scale;
        textureArrayList=new ArrayList<Texture>();
        textureAtlasArrayList = new ArrayList<TextureAtlas>();
    }

    //tạo giao diện
    public void createInterface()
    {
        /** Background */
        texture = new Texture("img/bg1.jpg");
        // The texture field is reused for the next asset, so adding each texture to the list right
        // after creating it is what lets dispose() free it.
        textureArrayList.add(texture);
        img_bg = new Image(texture);
        texture.setFilter(Linear, Linear);
        game.maingroup.addActor(img_bg);
        img_bg.setSize(cameraWidth,cameraHeight);


        /** loading */
        texture = new Texture("img/loading.png");
        textureArrayList.add(texture);
        img_loading = new Image(texture);
        img_loading.setPosition(cameraWidth/2-img_loading.getWidth()/2,cameraHeight/2-img_loading.getHeight()/2);
        game.maingroup.addActor(img_loading);
        img_loading.setScale(scale);
        // With the origin at the image centre, both the scale and the spin pivot about the centred
        // position set above, so the spinner stays in the middle.
        img_loading.setOrigin(img_loading.getWidth()/2,img_loading.getHeight()/2);
        // rotateBy(-10) has no duration and forever restarts it each time it completes, so the
        // spinner turns 10 degrees clockwise on every frame while it is on stage.
        RepeatAction rotating = Actions.forever(Actions.rotateBy(-10));
        if(img_loading!=null)
        {
            img_loading.addAction(rotating);
        }
        //Image for try again button

        skin = new Skin();
        // The retry button is built here but not added to the stage; only getMoreapp's error paths
        // add it.
        textureAtlas = new TextureAtlas("animation/tryagain.txt");
        textureAtlasArrayList.add(textureAtlas);
        skin.addRegions(textureAtlas);
        tryBtn = new Button(skin.getDrawable("Tryagain1"),skin.getDrawable("Tryagain2"));
        tryBtn.setPosition(cameraWidth/2-tryBtn.getWidth()/2,cameraHeight/2-tryBtn.getHeight()/2);
//GroupHeader
        groupheader = new Group();
        groupheader.setScale(scale);
        groupheader.setSize(cameraWidth,84);
        groupheader.setOrigin(0,groupheader.getHeight());
        groupheader.setPosition(0,cameraHeight-84);


        skin = new Skin();
        textureAtlas = new TextureAtlas("animation/more.txt");
        textureAtlasArrayList.add(textureAtlas);
        skin.addRegions(textureAtlas);
        // The same region is used for the up and down states, so the back button shows no pressed
        // look.
        btn_back = new Button(skin.getDrawable("back"),skin.getDrawable("back"),null);
        groupheader.addActor(btn_back);
        // x is 29, and y is 5 units above the point that would centre the button vertically in the
        // header.
        btn_back.setPosition(29,groupheader.getHeight()/2-btn_back.getHeight()/2+5);

        //img text
        img_text = new Image(skin.getDrawable("moreapp"));
        img_text.setPosition(groupheader.getWidth()/2-img_text.getWidth()/2,groupheader.getHeight()/2-img_text.getHeight()/2);
        groupheader.addActor(img_text);


        //shaw header
        texture = new Texture("img/header.png");
        textureArrayList.add(texture);
        img_shaw =new Image(texture);
        img_shaw.setWidth(game.cameraWidth);
        // Draw order follows add order: background, spinner, shadow, then rootGroup with the
        // scroll pane, and the header last, on top.
        game.maingroup.addActor(img_shaw);
        img_shaw.setPosition(0,cameraHeight-img_shaw.getHeight());

        //root Group
        rootGroup = new Group();
        rootGroup.setSize(cameraWidth,cameraHeight);
        game.maingroup.addActor(rootGroup);

        //headerGroup
        game.maingroup.addActor(groupheader);

        /**label */
        bitmapFont = new BitmapFont(Gdx.files.internal("font/banhmi.fnt"));
        // Linear filtering on every font page smooths the text when it is scaled. The pages are
        // registered too, since createViewTable puts another font in bitmapFont.
        for (int i = 0; i < bitmapFont.getRegions().size; i++) {
            bitmapFont.getRegions().get(i).getTexture().setFilter(Linear,Linear);
            textureArrayList.add(bitmapFont.getRegions().get(i).getTexture());
        }
        // Created but not added; the failed path adds it together with the retry button.
        message = new Label("Can't load data", new Label.LabelStyle(bitmapFont, Color.WHITE));
        message.setAlignment(Align.top);
        // Centred by preferred width and placed 100 units above the retry button's bottom edge.
        message.setPosition(cameraWidth/2-message.getPrefWidth()/2,tryBtn.getY()+100);
    }

    /**
     * Needs moreAppsArrayList filled and runs on the render thread, as getMoreapp posts it there.
     */
    void createViewTable()
    {
        table = new Table();
        texturelogo = new Texture("img/raticon.png");
        textureArrayList.add(texturelogo);
        texturelogo.setFilter(Linear, Linear);

        /**label */
        bitmapFont = new BitmapFont(Gdx.files.internal("font/daxline.fnt"));
        for (int i = 0; i < bitmapFont.getRegions().size; i++) {
            bitmapFont.getRegions().get(i).getTexture().setFilter(Linear, Linear);
        }

        // Each cell is a 128 by 173 group holding the icon above a name label.
        for (int i = 0; i < moreAppsArrayList.size(); i++) {
            Group group = new Group();
            group.setSize(128,128+45);
            Image img =  new Image(texturelogo);
            // Added in list order, so savelogo index i is app i's icon.
            savelogo.add(img);
            img.setSize(128,128);
            // Each icon gets its own captured linkdown URL.
            dowloadListener(img,moreAppsArrayList.get(i).getLinkdown());
            group.addActor(img);
            Label label = new Label(moreAppsArrayList.get(i).getName(), new Label.LabelStyle(bitmapFont, Color.BLACK));
            label.setAlignment(Align.top);
            label.setWidth(138);
            label.setEllipsis(true);
            label.setEllipsis("...");
            group.addActor(label);
            // The padding splits the pane's unscaled width, less three icons, into four gaps; for
            // cameraWidth 720 and scale 1 it is (900 - 384) / 4 = 129, so three padded cells take
            // 771 of 900 units.
            table.add(group).padLeft(((cameraWidth / scale) / 0.8f  - (128 * 3)) / 4).padTop(20);
            // The icon sits 20 units above the label's top edge.
            img.setPosition(0,label.getHeight()+20);
            // 64 - 138/2 = -5, so the 138-wide label hangs 5 units past each side of the 128-wide
            // icon, centred under it.
            label.setPosition(64-label.getWidth()/2,10);
            // Ends a row after every third cell, at i = 2, 5, 8 and so on.
            if ((i + 1) % 3 == 0) {
                table.row();
            }
            table.left().top();
        }
        // An empty spacer row bannerHeight + 40 tall lets the last row of icons scroll above a
        // strip of that height at the bottom.
        table.row();
        Group group = new Group();
        group.setSize(128,game.bannerHeight+40);
        table.add(group);
        scrollPane = new ScrollPane(table);
        // Horizontal scrolling is off and vertical scrolling is on.
        scrollPane.setScrollingDisabled(true, false);
        // The size is given in unscaled units so that, after setScale(scale*0.8f), the pane spans
        // the full width and the height below the shadow; with cameraHeight 1280, scale 1 and a
        // 100-tall shadow, 1600 - 125 = 1475 units scale to 1180 = 1280 - 100.
        scrollPane.setSize((cameraWidth / scale) /0.8f, (cameraHeight/scale) /0.8f- img_shaw.getHeight()/scale/0.8f);
        scrollPane.setOrigin(0, 0);
        scrollPane.setScale(scale*0.8f);
        // Transform must be on for the pane's scale to apply to the drawing of its children.
        scrollPane.setTransform(true);
        scrollPane.setPosition(0,0);
        rootGroup.addActor(scrollPane);
    }

    void dowloadListener(Actor actor, final String url)
    {
        actor.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event,float x, float y)
            {
                super.clicked(event,x,y);
                // The URL goes to game.leaderboard.openStore.
                game.leaderboard.openStore(url);
            }
        });
    }
    /**
     * index must be a valid position in savelogo, as filled by createViewTable; the swap itself is
     * posted to the render thread.
     */
    public void showLogo (final Texture texture, final int index)
    {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A logo that lands after the screen was left is freed at once, as dispose() has run.
                if (game.getScreen() != MoreAppScreen.this) {
                    texture.dispose();
                    return;
                }
                // Registered only while the screen is still current, so dispose() frees it with
                // the rest.
                textureArrayList.add(texture);
                TextureRegion region = new TextureRegion(texture);
                // Origin at the centre so the pulse below grows about the icon's middle.
                savelogo.get(index).setOrigin(savelogo.get(index).getWidth()/2,savelogo.get(index).getHeight()/2);
                savelogo.get(index).setDrawable(new TextureRegionDrawable(region));
                savelogo.get(index).setSize(128,128);
                // Pulses the new logo: it grows to 1.2 times over 0.5 s, then returns to 1 over
                // 0.5 s.
                SequenceAction sequenceAction = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f),
                        Actions.scaleTo(1, 1, 0.5f));
                savelogo.get(index).addAction(sequenceAction);
            }
        });
    }

    // tạo scroll table
    private void createScrollTable() {
        // Tải hình ảnh
        {
            // A plain thread issues one request per app in list order; Gdx.net sends each one
            // asynchronously, so logos can finish in any order, each tied to its own index.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < moreAppsArrayList.size(); i++) {
                        dowloadbyhttprequest(moreAppsArrayList.get(i).getLogolink(),i);
                    }
                }
            }).start();
        }
    }
    private void dowloadbyhttprequest(String logolink, final int index)
    {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(logolink);
        // A GET with no body.
        httpRequest.setContent(null);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Only a 200 response with a non-empty body that decodes as an image replaces the
                // icon. Any other result leaves the placeholder raticon in place.
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    bytes = httpResponse.getResult();
                    // keep this response's data, the field is shared by all logo downloads
                    final byte[] result = bytes;
                    if (result != null && result.length > 0) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Pixmap decodes the encoded image bytes; data it cannot read
                                    // throws GdxRuntimeException, which the catch logs, so the
                                    // icon keeps its placeholder.
                                    Pixmap pixmap = new Pixmap(result, 0, result.length);
                                    final Texture texture = new Texture(pixmap);
                                    texture.setFilter(Linear, Linear);
                                    // The pixels now live in the texture, so the pixmap can be
                                    // freed at once.
                                    pixmap.dispose();
                                    bytes = null;
                                    showLogo(texture, index);
                                } catch (GdxRuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            // A failed or cancelled logo download leaves the placeholder as it is.
            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }

        });
    }

    /** get more app data from server
     */
    public void sendRequest(Net.HttpResponseListener httpResponseListener) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
        // iOS gets the iOS list link; every other platform gets the Android one.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            httpRequest.setUrl(AppConfigs.link_more_app_ios);
        }
        else
        {
            httpRequest.setUrl(AppConfigs.link_more_app_android);
        }
        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
    }
    /**
     * Fetches and parses the app list; the grid is built inside a postRunnable, which runs on the
     * render thread.
     */
    public void getMoreapp()
    {
        sendRequest(new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                int statusCode = httpResponse.getStatus().getStatusCode();
                if (statusCode != 200)
                {

                    System.out.println("Request Failed");
                    // An error status reuses the failed path, so the retry button and message
                    // appear just as on a network error.
                    failed(null);
                }
                else
                {
                    tryBtn.remove();
                    message.remove();
                    System.out.println("Request thành công");
                    tryBtn.remove();
                    String responseString = httpResponse.getResultAsString();
                    System.out.println("In json" + responseString);
                    JsonReader reader = new JsonReader();
                    // A fresh list on each call, so a retry replaces earlier entries.
                    moreAppsArrayList=new ArrayList<MoreApp>();
                    try {
                        JsonValue base =reader.parse(responseString) ;
                        // Each element of "apps" needs name, description, linkdown and logolink
                        // strings; a missing key, or a missing "apps" array, throws and drops to
                        // the outer catch, which shows the retry button.
                        for (JsonValue jsonValue : base.get("apps")) {
                            MoreApp moreApp = new MoreApp();
                            Gdx.app.log("in Jsonarray",jsonValue+"");
                            moreApp.setName(jsonValue.getString("name"));
                            moreApp.setDescription(jsonValue.getString("description"));
                            moreApp.setLinkdown(jsonValue.getString("linkdown"));
                            moreApp.setLogolink(jsonValue.getString("logolink"));
                            moreAppsArrayList.add(moreApp);
                            System.out.println("import thành công");
                        }
                        if (moreAppsArrayList != null) {
                            try {
                                tryBtn.remove();
                                message.remove();
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {


                                        img_loading.remove();
                                        tryBtn.remove();
                                        // Removing an earlier pane keeps a second successful load
                                        // from stacking two grids.
                                        if (scrollPane != null) {
                                            scrollPane.remove();
                                        }
                                        // createViewTable must run first, because it fills
                                        // savelogo, which the downloads started by
                                        // createScrollTable index into.
                                        createViewTable();
                                        createScrollTable();

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            img_loading.remove();
                            game.maingroup.addActor(tryBtn);
                        }
                    } catch (Exception e) {
                        // A parse error shows the retry button but not the message label.
                        game.maingroup.addActor(tryBtn);
                        img_loading.remove();
                        e.printStackTrace();
                        System.out.println("Request thất bại");
                    }
                }
            }
            @Override
            public void failed(Throwable t)
            {
                // On a network failure or an error status the spinner gives way to the retry
                // button and the error message, on the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        img_loading.remove();
                        game.maingroup.addActor(tryBtn);
                        game.maingroup.addActor(message);
                    }
                });
            }
            @Override
            public void cancelled() {
            }
        });

    }

    //tạo màn hình
    @Override
    public void show() {
        // Hides the banner and sets backKeyMode to 1. createInterface must run before the request
        // and addlistener, since both use tryBtn and btn_back, which it creates.
        game.leaderboard.ads_Banner_ShowOrHide(false);
        game.backKeyMode=1;
        createInterface();
        getMoreapp();
        addlistener();
    }

    void addlistener()
    {
        btn_back.addListener(new ClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // setScreen calls hide() on this screen, which clears maingroup and frees this
                // screen's assets.
                game.setScreen(new LoadingScreen(game));
            }
        });
        tryBtn.addListener(new ClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Retry hides the error UI and sends the list request again.
                message.remove();
                tryBtn.remove();
                getMoreapp();
            }
        });
    }
    @Override
    public void render(float delta) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // maingroup is shared with the game, so every actor this screen added to it is removed
        // before its textures are freed.
        game.maingroup.clearChildren();
        dispose();
    }

    @Override
    public void dispose() {
        // Only the font currently in bitmapFont is disposed here; the other font's pages are freed
        // through textureArrayList below.
        if (bitmapFont != null) {
            bitmapFont.dispose();
        }
        for (Texture item : textureArrayList) {
            if (item != null) {
                item.dispose();
            }
        }
        for (TextureAtlas item : textureAtlasArrayList) {
            if (item != null) {
                item.dispose();
            }
        }
    }
}

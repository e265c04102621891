/*
 * Builds and runs a modal leaderboard overlay: a dimmed full-screen backdrop, plus a 640x960 panel
 * scaled by game.scale. show() lays out the panel, prepares a fallback score row and an error
 * label, and wires the close and retry buttons. It then fires a score submission and a list fetch
 * over HTTP at the same time. A successful fetch parses a JSON array of name and score pairs into
 * rankingArrayList and builds a scrolling table from it. Failures put a retry button in the panel.
 * Disposables are registered through addToDispose, and hide() detaches the group and disposes that
 * list.
 */
package com.pririvia.baychuot.screen;

import LantaRia.Scene2D.WiggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.models.Ranking;
import com.pririvia.baychuot.utils.AppConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overlay group showing a top-ranking board fetched over HTTP. It keeps every texture, atlas, skin
 * and font it creates in assetArray, and disposes them all on hide.
 */
public class RankingGroup extends Group {
    PunchRat game;
    private Stage stage;
    public float cameraWidth;
    public float cameraHeight;
    public float scaleX;
    public float scaleY;
    public float scale;
    /**
     * Disposables owned by this overlay. dispose() sets it to null, which the fetch callback reads
     * as "the board was closed".
     */
    public ArrayList<Object> assetArray;
    Texture texture;
    Pixmap pixmap;
    Image img_shawdow;
    /**
     * Replaced by each 200 response of the fetch, then read by createViewTable on the render
     * thread.
     */
    private ArrayList<Ranking> rankingArrayList;
    ScrollPane scrollPane;
    private Group bodygroup;
    Skin skin;
    TextureAtlas textureAtlas;
    Button btn_close;
    TextureAtlas tryAtlas;
    Button backBtn;
    Button tryBtn;
    private Skin trySkin;
    Label message;
    Label lb_name;
    Label lb_score;
    Image line;
    Image tableLine;
    Image board;
    Table table;
    public boolean isplay;
    public boolean isloading;


    /**
     * Takes camera size and scale from the game. The full-screen bounds let the backdrop image
     * cover the whole view. Nothing is built until show().
     */
    public RankingGroup(PunchRat game) {
        setTransform(true);
        setBounds(0, 0, game.cameraWidth, game.cameraHeight);
        this.game = game;
        this.stage = game.stage;
        this.cameraWidth = game.cameraWidth;
        this.cameraHeight = game.cameraHeight;
        this.scaleX = game.scaleX;
        this.scaleY = game.scaleY;
        this.scale = game.scale;
        assetArray = new ArrayList<>();
    }
    /**
     * Must run before createmyscore and addlistener, which read skin, board, btn_close and tryBtn
     * created here.
     */
    void createInterface(){
        bodygroup = new Group();
        bodygroup.setSize(640, 960);
        bodygroup.setScale(game.scale);
        // Centres the unscaled 640x960 size on the camera. With the origin at its centre, setScale
        // shrinks or grows the panel about that point, so it stays centred at any scale.
        bodygroup.setPosition(game.cameraWidth / 2 - bodygroup.getWidth() / 2, game.cameraHeight / 2 - bodygroup.getHeight() / 2);
        bodygroup.setOrigin(bodygroup.getWidth() / 2, bodygroup.getHeight() / 2);
        bodygroup.setTransform(true);
        // A screen-sized pixmap filled with 40% black becomes the dimming backdrop behind the
        // panel.
        pixmap = new Pixmap((int) cameraWidth, (int) cameraHeight, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, .4f);
        pixmap.fill();
        texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        addToDispose(texture);
        // The pixel data has already been uploaded into the texture, so the pixmap is freed at
        // once and is not registered for disposal.
        pixmap.dispose();
        img_shawdow = new Image(texture);
        addActor(img_shawdow);
        addActor(bodygroup);
        skin = new Skin();
        textureAtlas = new TextureAtlas("img/rank.txt");
        addToDispose(textureAtlas);
        skin.addRegions(textureAtlas);
        addToDispose(skin);
        board = new Image(skin.getDrawable("board"));
        bodygroup.addActor(board);
        // Board and top10 positions are in panel units (0..640, 0..960), so they scale with the
        // panel.
        board.setPosition(bodygroup.getWidth() / 2 - board.getWidth() / 2, 64);
        Image top10 = new Image(skin.getDrawable("top10"));
        bodygroup.addActor(top10);
        top10.setPosition(bodygroup.getWidth() / 2 - top10.getWidth() / 2, 844 - top10.getHeight() / 2);
        btn_close = new WiggleButton(skin.getDrawable("btn_close"), skin.getDrawable("btn_close"), null);
        addActor(btn_close);
        // The close button sits on this group rather than the panel, 20 units in from the screen's
        // top-right corner, and is not affected by the panel's scale.
        btn_close.setPosition(cameraWidth - btn_close.getWidth() - 20, cameraHeight - btn_close.getHeight() - 20);
        trySkin = new Skin();
        addToDispose(trySkin);
        tryAtlas = new TextureAtlas("img/tryagain.txt");
        addToDispose(tryAtlas);
        trySkin.addRegions(tryAtlas);
        tryBtn = new Button(trySkin.getDrawable("Tryagain1"), trySkin.getDrawable("Tryagain2"));
        // Positioned at the panel centre but not added yet; it joins the panel only when a request
        // fails.
        tryBtn.setPosition(bodygroup.getWidth() / 2 - tryBtn.getWidth() / 2, bodygroup.getHeight() / 2 - tryBtn.getHeight() / 2);
        loading = new Texture("img/loading.png");
        loading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        addToDispose(loading);
        img_loading = new Image(loading);
        img_loading.setOrigin(img_loading.getWidth() / 2, img_loading.getHeight() / 2);
        img_loading.setPosition(bodygroup.getWidth() / 2 - img_loading.getWidth() / 2, bodygroup.getHeight() / 2 - img_loading.getHeight() / 2);
        if (img_loading != null) {
            // Repeatedly re-adds a -6 degree rotateBy, so the spinner keeps turning until a
            // response removes it.
            img_loading.addAction(Actions.forever(Actions.addAction(Actions.rotateBy(-6f))));
        }
        bodygroup.addActor(img_loading);
    }
    void addlistener(){
        btn_close.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // hide() removes and disposes everything, so the overlay must be rebuilt through
                // show() to appear again.
                hide();
            }
        });
        if(tryBtn!=null) {
            tryBtn.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Clears the table and the local-score row from a failed submission, then
                    // retries both the submission and the fetch.
                    if (scrollPane != null) {
                        scrollPane.remove();
                        tableLine.remove();
                    }
                    if (lb_name != null) {
                        lb_name.remove();
                    }
                    if (lb_score != null) {
                        lb_score.remove();
                    }
                    if (line != null) {
                        line.remove();
                    }
                    // Retries both requests in the same order as show(), again without waiting for
                    // the submission.
                    InsertListRanking();
                    getListRanking();
                }
            });
        }
    }
    /**
     * Posts to the ranking URL with no body. The listener gets the response on a thread other than
     * the render thread.
     */
    public void sendRequest(Net.HttpResponseListener httpResponseListener) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
        httpRequest.setUrl(AppConfigs.link_ranking);
        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
    }
    //get list
    public void getListRanking() {
        sendRequest(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // A status other than 200 changes nothing, so the spinner keeps turning and no
                // retry button appears.
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    String jsonResponse = httpResponse.getResultAsString();
                    System.out.println("In json" + jsonResponse);
                    JsonReader json = new JsonReader();
                    rankingArrayList = new ArrayList<>();
                    try {
                        // Expects a top-level JSON array of objects; iterating a JsonValue walks
                        // its children. For example, [{"name":"A","score":"12"}] yields one
                        // Ranking. An element without a name or score key throws, which the outer
                        // catch turns into the retry button.
                        for (JsonValue value : json.parse(jsonResponse)) {

                            Ranking ranking = new Ranking();
                            Gdx.app.log("in Jsonarray", "" + value);
                            ranking.setName(value.getString("name"));
                            ranking.setScore(value.getString("score"));
                            rankingArrayList.add(ranking);
                        }
                        if (rankingArrayList != null) {
                            try {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removing a label that has no parent does nothing, so
                                        // this is harmless when the message was never shown.
                                        message.remove();
                                        // The board may have been closed while the list was on its way.
                                        if (assetArray != null) {
                                            createViewTable();
                                        }
                                    }
                                });

                            } catch (Exception ex) {
                                img_loading.remove();
                                bodygroup.addActor(tryBtn);
                                ex.printStackTrace();
                            }
                        } else {
                            img_loading.remove();
                            bodygroup.addActor(tryBtn);
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing key swaps the spinner for the retry
                        // button.
                        img_loading.remove();
                        bodygroup.addActor(tryBtn);
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void failed(Throwable t) {
                // A network failure is posted so the spinner and retry button change on the render
                // thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        img_loading.remove();
                        bodygroup.addActor(tryBtn);
                    }
                });
            }
            @Override
            public void cancelled() {
            }
        });
    }
    //ve bang list
    void createViewTable(){
        // Anchored left and bottom so the rows pack toward the bottom of the scroll pane.
        table = new Table();
        table.left().bottom();

        // Each build loads its own font and registers it, so a retry adds another font to the
        // disposal list.
        BitmapFont font = new BitmapFont(Gdx.files.internal("font/banhmi.fnt"));
        addToDispose(font);
        // Linear filtering on every font page keeps the text smooth when the panel is scaled.
        for (int i = 0; i < font.getRegions().size; i++) {
            font.getRegions().get(i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // Each entry becomes one row: a name ellipsized to 340 units and a right-aligned score 100
        // units wide. An empty list adds no rows at all, which leaves the spinner turning and
        // omits the player's row.
        for (int i = 0; i < rankingArrayList.size(); i++) {
            Label label = new Label(rankingArrayList.get(i).getName(), new Label.LabelStyle(font, Color.WHITE));
            label.setEllipsis(true);
            table.add(label).left().width(340).bottom().padBottom(15);

            Label labelScore = new Label(rankingArrayList.get(i).getScore(), new Label.LabelStyle(font, Color.WHITE));
            labelScore.setAlignment(Align.right);
           table.add(labelScore).padLeft(15).width(100).bottom().padBottom(15);
            table.row();
            // The spinner goes away once the last ranked row is in place.
            if (i ==  rankingArrayList.size()- 1) {
                img_loading.remove();
            }
            if (i == rankingArrayList.size() - 1) {
                // The player's own name and best score follow the last ranked entry as a final
                // row, topped by 5 units instead of bottom-padded.
                Label label_me = new Label(game.gameOption.getName("you"), new Label.LabelStyle(font, Color.WHITE));
                label_me.setWrap(true);
                table.add(label_me).left().width(330).bottom().padTop(5);
                Label labelScore_me = new Label(String.valueOf(game.gameOption.getBestScore()), new Label.LabelStyle(font, Color.WHITE));
                labelScore_me.setAlignment(Align.right);
                table.add(labelScore_me).padLeft(15).width(100).bottom().padTop(5);
            }
        }
        // Separate from the line field of the local-score row; the retry path removes both.
        tableLine = new Image(skin.getDrawable("line"));
        bodygroup.addActor(tableLine);
        tableLine.setPosition(91,160);
        scrollPane = new ScrollPane(table);
        table.setTransform(true);
        // Horizontal scrolling is disabled, so only vertical scrolling remains.
        scrollPane.setScrollingDisabled(true,false);
        scrollPane.setSize(527, 718);
        // The pane is 527x718 at (91,100), so it spans panel y 100 to 818, just under the top10
        // image centred at 844.
        scrollPane.setPosition(91, 100);
        scrollPane.setTransform(true);
        bodygroup.addActor(scrollPane);

    }
    /**
     * Sends the submission as a GET. The parameters are form-encoded into the request content
     * rather than the URL.
     */
    public void sendRequestInsert(Net.HttpResponseListener httpResponseListener) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
        httpRequest.setUrl(AppConfigs.insert_ranking);
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", "APP_ID_PLACEHOLDER");
        params.put("deviceid", game.leaderboard.getDeviceID());
        params.put("name", game.gameOption.getName("you"));
        params.put("score", String.valueOf(game.gameOption.getBestScore()));
        // Produces key=value pairs joined by '&'. HashMap gives no fixed key order.
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
    }
    //insertList
    public void InsertListRanking() {
        sendRequestInsert(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // On success the retry button and error message leave the panel. The fallback row
                // is not shown, because the fetched table adds its own player row.
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    System.out.println("Request thành công");
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            tryBtn.remove();
                            message.remove();
                        }
                    });
                    Gdx.app.log("thanh cong roi", "thanh cong roi");
                }
                else {
                    // A non-200 answer shows the retry button and the fallback row, but not the
                    // "Can't load data" message that failed() adds.
                    System.out.println("Request Failed");
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            img_loading.remove();
                            bodygroup.addActor(tryBtn);
                            bodygroup.addActor(lb_name);
                            bodygroup.addActor(lb_score);
                            bodygroup.addActor(line);
                        }
                    });
                }
            }

            @Override
            public void failed(Throwable t) {
                // Posted so the panel changes on the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        img_loading.remove();
                        bodygroup.addActor(tryBtn);
                        bodygroup.addActor(lb_name);
                        bodygroup.addActor(lb_score);
                        bodygroup.addActor(line);
                        bodygroup.addActor(message);
                    }
                });

            }

            @Override
            public void cancelled() {
                // A cancelled submission swaps the spinner for the retry button without the
                // fallback row.
                img_loading.remove();
                bodygroup.addActor(tryBtn);
            }
        });
    }
    /**
     * Builds the fallback row (name, best score, divider) and the error message before any request
     * is sent, since both response handlers use them. They are added to the panel only when a
     * submission fails.
     */
    private void createmyscore(){
        // Divider for the fallback row, at panel x 100, close to the table's divider at 91.
        line =new Image(skin.getDrawable("line"));
        line.setPosition(100,160);
        BitmapFont font = new BitmapFont(Gdx.files.internal("font/banhmi.fnt"));
        addToDispose(font);
        for (int i = 0; i < font.getRegions().size; i++) {
            font.getRegions().get(i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        lb_name =new Label(game.gameOption.getName("you"),new Label.LabelStyle(font,Color.WHITE));
        lb_name.setWrap(true);
        lb_name.setAlignment(Align.left);
        // Name sits 50 units right of, and 30 above, the board's bottom-left corner.
        lb_name.setPosition(board.getX()+50,board.getY()+30);

        lb_score =new Label(String.valueOf(game.gameOption.getBestScore()),new Label.LabelStyle(font,Color.WHITE));
        lb_score.setAlignment(Align.right);
        // Subtracting the preferred width makes the score text end 40 units in from the board's
        // right edge. For example, with a 640-wide board at x 0 and a 60-wide score, it starts at
        // x 540.
        lb_score.setPosition(board.getX()+board.getWidth()-lb_score.getPrefWidth()-40,board.getY()+30);

        message = new Label("Can't load data",new Label.LabelStyle(font,Color.WHITE));
        message.setAlignment(Align.right);
        // Centred horizontally, 100 units above the retry button's bottom edge; tryBtn must
        // already be positioned.
        message.setPosition(bodygroup.getWidth()/2-message.getPrefWidth()/2,tryBtn.getY()+100);

    }
    /**
     * Spinner image and its texture, both created in createInterface. The first request outcome
     * that reaches a handler removes the image.
     */
    private Image img_loading;
    private Texture loading;
    /**
     * Order matters: interface, then the fallback labels, then listeners that need
     * btn_close and tryBtn, then both requests. The list fetch runs alongside the submission and
     * does not wait for it.
     */
    public void show(){
        // The banner ad is hidden while the board is open.
        game.leaderboard.ads_Banner_ShowOrHide(false);
        createInterface();
        createmyscore();
        addlistener();
        InsertListRanking(); // chay len server de add
        getListRanking();// get

        // The overlay joins the main group only after both requests are under way.
        game.maingroup.addActor(this);
    }
    public void hide(){
        // Detached first so the textures about to be disposed are no longer drawn.
        remove();
        dispose();
        // The screen's next hide cleans up again.
        if (game.getScreen() instanceof LoadingScreen) {
            ((LoadingScreen) game.getScreen()).isranking = false;
        } else if (game.getScreen() instanceof PlayScreen) {
            ((PlayScreen) game.getScreen()).isranking = false;
        }
    }
    //disposer asset
    public void addToDispose(Object element) {
        // Skips an object that is already listed, so it cannot be disposed twice.
        if (!assetArray.contains(element)) {
            assetArray.add(element);
        }
    }

    /**
     * The guard makes a second call a no-op once the list is null. An empty list is left in place
     * and not nulled.
     */
    public void dispose() {
        if (assetArray != null && assetArray.size() > 0) {
            for (Object asset : assetArray) {
                disposeAsset(asset);
            }
            assetArray.clear();
            // Nulling the list signals the fetch callback that the board is gone. Any later
            // addToDispose call would throw.
            assetArray = null;
        }
    }

    /**
     * Types not listed here are ignored, and null entries are skipped.
     */
    public void disposeAsset(Object asset) {
        if (asset != null) {
            if (asset instanceof Texture) ((Texture) asset).dispose();
            else if (asset instanceof TextureAtlas) ((TextureAtlas) asset).dispose();
            else if (asset instanceof Sound) ((Sound) asset).dispose();
            else if (asset instanceof Music) ((Music) asset).dispose();
            else if (asset instanceof BitmapFont) ((BitmapFont) asset).dispose();
            else if (asset instanceof Skin) ((Skin) asset).dispose();
            else if (asset instanceof Pixmap) ((Pixmap) asset).dispose();
        }
    }
}

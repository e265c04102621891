/*
 * ImageButton whose every constructor turns on transform, so scale and rotation actions affect how
 * the button is drawn, plus helpers that position the button by its center.
 */
package LantaRia.Scene2D;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton {
	/**
	 * Each region is wrapped in its own TextureRegionDrawable for the up, down and checked states.
	 */
	public MyImageButton(TextureRegion up, TextureRegion down, TextureRegion checked) {
		super(new TextureRegionDrawable(up),new TextureRegionDrawable(down),new TextureRegionDrawable(checked));
		setTransform(true);
	}
	public MyImageButton(TextureRegion up, TextureRegion down) {
		super(new TextureRegionDrawable(up),new TextureRegionDrawable(down));
		setTransform(true);
	}
	public MyImageButton(TextureRegion up) {
		super(new TextureRegionDrawable(up));
		setTransform(true);
	}
	public MyImageButton(Drawable imageUp, Drawable imageDown,
			Drawable imageChecked) {
		super(imageUp, imageDown, imageChecked);
		setTransform(true);
	}
	public MyImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
		setTransform(true);
	}
	public MyImageButton(Drawable imageUp) {
		super(imageUp);
		setTransform(true);
	}
	public MyImageButton(ImageButtonStyle style) {
		super(style);
		setTransform(true);
	}
	public MyImageButton(Skin skin) {
		super(skin);
		setTransform(true);
	}
	public MyImageButton(Skin skin, String styleName) {
		super(skin, styleName);
		setTransform(true);
	}
	/**
	 * Uses the current size, for example a 100x40 button centred at (320,480) is placed at
	 * (270,460), so set the size first.
	 */
	public void setPositionCenter(float x,float y){
		setPosition(x-getWidth()/2f, y-getHeight()/2f);
	}
	/**
	 * Lets scaling and rotation turn around the middle; it reads the current size, so call it
	 * again after a resize.
	 */
	public void setOriginCenter(){
		setOrigin(getWidth()/2f, getHeight()/2f);
	}
	public float getCenterX(){
		return getX()+getWidth()/2f;
	}
	public float getCenterY(){
		return getY()+getHeight()/2f;
	}
}

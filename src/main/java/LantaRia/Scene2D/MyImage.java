package LantaRia.Scene2D;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image of a whole texture that also tells its centre in its parent's coordinates.
 */
public class MyImage extends Image {
    public MyImage(Texture texture) {
        super(texture);
    }

    public Vector2 getPositionCenter() {
        return new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
    }
}

package LantaRia.Scene2D;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Button that wiggles about its centre every couple of seconds; callers turn transform on so the
 * rotation shows.
 */
public class WiggleButton extends Button {
    public WiggleButton(Drawable up, Drawable down, Drawable checked) {
        super(up, down, checked);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        addAction(Actions.forever(Actions.sequence(Actions.delay(1.5f),
                Actions.rotateTo(8, 0.1f), Actions.rotateTo(-8, 0.2f),
                Actions.rotateTo(8, 0.2f), Actions.rotateTo(0, 0.1f))));
    }
}

/*
 * Handles the result of a text input dialog: stores non-blank text as the player's name, then
 * creates a ranking view and shows it.
 */
package LantaRia.Scene2D;

import com.badlogic.gdx.Input;
import com.pririvia.baychuot.PunchRat;
import com.pririvia.baychuot.screen.LoadingScreen;
import com.pririvia.baychuot.screen.PlayScreen;
import com.pririvia.baychuot.screen.RankingGroup;

public class MyTextInputListener implements Input.TextInputListener{
    PunchRat game;
    boolean isremove;
    public  MyTextInputListener(PunchRat game,boolean isremove){
        this.game=game;
        this.isremove=isremove;
    }
    @Override
    public void input(String text) {
        // Blank or whitespace-only input keeps the previous name; other input is stored untrimmed.
        if (!text.trim().equalsIgnoreCase("")) {
            game.gameOption.setName(text);
        }
        RankingGroup rankingGroup=new RankingGroup(game);
        // Passes the constructor flag on, and attaches the view to the current screen only when it
        // is a LoadingScreen or a PlayScreen.
        rankingGroup.isplay=isremove;
        if (game.getScreen() instanceof LoadingScreen) {
            ((LoadingScreen) game.getScreen()).rankingGroup=rankingGroup;
        }else  if (game.getScreen() instanceof PlayScreen) {
            ((PlayScreen) game.getScreen()).rankingGroup=rankingGroup;
        }
        rankingGroup.show();
    }



    /**
     * Cancelling does nothing, so no ranking is shown.
     */
    @Override
    public void canceled() {

    }
}

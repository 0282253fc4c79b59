/*
 * A text label that counts its displayed score toward a target over successive frames, or jumps to
 * it at once.
 */
package ru.drabevia.common;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ScoreLabel extends ActorLabel {
    private int curScore = 0;
    private int score = 0;
    private int step = 0;

    public ScoreLabel(BitmapFont font, ShaderProgram shader, float centerX, float centerY) {
        super("0", font, shader, centerX, centerY);
    }

    public void setScoreImmediate(int score) {
        this.curScore = score;
        this.score = score;
        this.step = 0;
        setString(Integer.toString(curScore));
    }

    public void setScore(int score) {
        this.score = score;
        // The step is a tenth of the gap plus one: from 0 to 95 it is 10, so act shows 10, 20, ...
        // 90 and then 95.
        step = (score - curScore) / 10 + 1;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (score != curScore) {
            curScore+= step;
            // The clamp keeps the last step from passing the target.
            curScore = Math.min(curScore, score);
            setString(Integer.toString(curScore));
        }
    }
}

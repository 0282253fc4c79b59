/*
 * Draws one line of bitmap text centred on a point, as a scene2d actor, through a shader whose
 * uniforms set the smoothing of glyph edges. Changing the text or the centre recomputes the
 * drawing offset, which draw then adds to the actor's position.
 */
package ru.drabevia.common;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorLabel extends Actor {
    protected BitmapFont font;
    protected ShaderProgram shader;

    protected String string;
    protected float centerX = 0;
    protected float centerY = 0;
    protected float x = 0;
    protected float y = 0;
    protected float delta;

    public ActorLabel(String string, BitmapFont font, ShaderProgram shader, float centerX, float centerY) {
        this.string = string;
        this.font = font;
        this.shader = shader;

        // delta is half the width of the shader's smoothing band: 0.125 times the font scale,
        // clamped to [0, 1], then cut to an eighth when the x-height exceeds 50. At scale 2 with a
        // small x-height it is 0.25, giving thresholds 0.25 and 0.75.
        float m = font.getXHeight() > 50 ? 0.125f : 1f;
        delta = m * MathUtils.clamp(0.125f * font.getScaleX(), 0f, 1f);

        setCenterXY(centerX, centerY);
    }

    public void setCenterXY(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;

        calcXY();
    }

    public void setString(String string) {
        this.string = string;

        calcXY();
    }

    private void calcXY() {
        // BitmapFont draws from the top edge of the text, so half the width is subtracted and half
        // the height is added to centre it on the point.
        x = centerX - font.getBounds(string).width / 2;
        y = centerY + font.getBounds(string).height / 2;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.setShader(shader);
        shader.setUniformf("u_lower", 0.5f - delta);  // lower anti-aliasing threshold
        shader.setUniformf("u_upper", 0.5f + delta);  // upper anti-aliasing threshold
        shader.setUniformf("u_alpha", parentAlpha);
        font.draw(batch, string, getX() + x, getY() + y);
        // Resetting to null restores the batch's default shader for the actors drawn after this
        // one.
        batch.setShader(null);
    }

}

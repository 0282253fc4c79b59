/*
 * Draws a non-negative integer with one texture region per digit, centred horizontally on x and
 * vertically on y; each digit indexes numbers directly.
 */
package ru.drabevia.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawScoreWithNumberTextures {
    public static void draw(int score, TextureRegion[] numbers, SpriteBatch batch, float x, float y) {
        draw(score, numbers, batch, (int)x, (int)y);
    }

    public static void draw(int score, TextureRegion[] numbers, SpriteBatch batch, int x, int y) {
        int tmp = score;
        int width = 0;

        // The first pass sums the digit widths, and do-while makes a score of 0 still count and
        // draw one digit.
        do {
            width += numbers[tmp % 10].getRegionWidth();
            tmp /= 10;
        } while (tmp > 0);


        // Digits are drawn from the last to the first, so the cursor starts at the right edge:
        // with x=100 and two digits 20 wide, it starts at 120, draws the ones at 100 and the tens
        // at 80.
        int centreX = x + width / 2;
        int centreY = (int)(y - numbers[0].getRegionHeight() / 2f);

        tmp = score;
        do {
            int digit = tmp % 10;
            centreX -= numbers[digit].getRegionWidth();
            batch.draw(numbers[digit], centreX, centreY);
            tmp /= 10;
        } while (tmp > 0);
    }
}

/*
 * Builds a scene2d button whose up look is the plain region and whose pressed and disabled looks
 * are tinted copies of it. Its single ClickListener sends every click to do_click, which calls the
 * one registered ButtonClickedListener unless the button is disabled or no listener is set.
 */
package ru.drabevia.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A button drawn from one atlas region. Pressed it is drawn darker, disabled it is drawn faded,
 * and a disabled button ignores clicks.
 */
public class MyUglyButton extends Button {

	public interface ButtonClickedListener {
		void onClicked();
	}

	private ButtonClickedListener clickListener;

	public MyUglyButton(TextureRegion trUp) {
		// The pressed copy keeps full alpha but scales each colour channel to 0.6, so a white
		// texel draws at 60% brightness.
		super(new TextureRegionDrawable(trUp), tinted(trUp, 0.6f, 1f));
		// The disabled copy keeps its colour and draws at 35% opacity.
		getStyle().disabled = tinted(trUp, 1f, 0.35f);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				do_click();
			}
		});
	}

	private static SpriteDrawable tinted(TextureRegion region, float brightness, float alpha) {
		Sprite sprite = new Sprite(region);
		sprite.setColor(brightness, brightness, brightness, alpha);
		return new SpriteDrawable(sprite);
	}

	public void setClickListener(ButtonClickedListener listener) {
		clickListener = listener;
	}

	public void do_click() {
		// do_click is public, so code can trigger a click through the same disabled and null
		// checks.
		if (!isDisabled() && clickListener != null) {
			clickListener.onClicked();
		}
	}
}

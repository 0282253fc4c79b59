/*
 * Holds the game's shared graphics as static fields: an atlas with one tile picture per value, a
 * linearly filtered font texture, a font shader built from inline GLSL, and fixed colours. load
 * must run first; it queues the atlas and the font texture on the given AssetManager and remembers
 * that manager. init, called once the manager has finished, reads both back and fills atlas, tile,
 * fontTexture and fontShader, which stay null until then.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Pictures, colours and the font shader. load queues the files; init takes them once the asset
 * manager has finished.
 */
public class Graph {
    private static final String ATLAS = "graph.atlas";
    private static final String FONT_TEXTURE = "font.png";

    /**
     * Passes colour and texture coordinates through unchanged and projects the position with
     * u_projTrans, the projection uniform name that libGDX's SpriteBatch sets.
     */
    private static final String FONT_VERTEX = "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_color = a_color;\n"
            + "    v_texCoords = a_texCoord0;\n"
            + "    gl_Position = u_projTrans * a_position;\n"
            + "}\n";

    /**
     * Smooths the glyph edges between u_lower and u_upper of the texture's alpha and fades the
     * text by u_alpha.
     */
    private static final String FONT_FRAGMENT = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_lower;\n"
            + "uniform float u_upper;\n"
            + "uniform float u_alpha;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    float distance = texture2D(u_texture, v_texCoords).a;\n"
            + "    gl_FragColor = vec4(v_color.rgb, v_color.a * u_alpha * smoothstep(u_lower, u_upper, distance));\n"
            + "}\n";

    public static final Color black = new Color(0f, 0f, 0f, 1f);
    public static final Color white = new Color(1f, 1f, 1f, 1f);
    /**
     * Half alpha, so whatever lies under this colour shows through.
     */
    public static final Color net = new Color(0.85f, 0.9f, 1f, 0.5f);
    public static final Color blue = new Color(0.62f, 0.76f, 0.95f, 1f);

    /**
     * One colour for each tile value, 0 (2) to 13 (16384).
     */
    public static final Color tileColor[] = {
            new Color(0.98f, 0.95f, 0.80f, 1f), new Color(0.98f, 0.88f, 0.60f, 1f),
            new Color(0.97f, 0.70f, 0.45f, 1f), new Color(0.96f, 0.55f, 0.35f, 1f),
            new Color(0.95f, 0.40f, 0.30f, 1f), new Color(0.90f, 0.25f, 0.20f, 1f),
            new Color(0.95f, 0.85f, 0.35f, 1f), new Color(0.85f, 0.80f, 0.20f, 1f),
            new Color(0.60f, 0.85f, 0.30f, 1f), new Color(0.30f, 0.75f, 0.40f, 1f),
            new Color(0.20f, 0.60f, 0.90f, 1f), new Color(0.45f, 0.35f, 0.85f, 1f),
            new Color(0.70f, 0.30f, 0.75f, 1f), new Color(0.35f, 0.35f, 0.40f, 1f)
    };

    public static TextureAtlas atlas;
    /**
     * tile[i] pairs with tileColor[i]; init sizes tile from tileColor, so both arrays have the
     * same length, 14.
     */
    public static TextureRegionDrawable tile[];
    public static Texture fontTexture;
    public static ShaderProgram fontShader;

    /**
     * Set by load so that init reads from the same manager; calling init before load throws
     * NullPointerException here.
     */
    private static AssetManager assets;

    public static void load(AssetManager assetManager) {
        assets = assetManager;
        // These calls only queue the files; get below throws for an asset the manager has not yet
        // finished loading.
        assets.load(ATLAS, TextureAtlas.class);
        assets.load(FONT_TEXTURE, Texture.class);
    }

    public static void init() {
        atlas = assets.get(ATLAS, TextureAtlas.class);
        tile = new TextureRegionDrawable[tileColor.length];
        for (int i = 0; i < tile.length; i++) {
            // Regions are looked up as tile0 to tile13; findRegion returns null for a name the
            // atlas lacks.
            tile[i] = new TextureRegionDrawable(atlas.findRegion("tile" + i));
        }
        fontTexture = assets.get(FONT_TEXTURE, Texture.class);
        // Linear filtering blends alpha between texels, which gives the shader's smoothstep smooth
        // values to work on when glyphs are scaled.
        fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Compiled on the thread that calls init, which needs the GL context; a compile error
        // shows in isCompiled and getLog rather than as an exception.
        fontShader = new ShaderProgram(FONT_VERTEX, FONT_FRAGMENT);
    }
}

/*
 * Font asset constants: three TTF paths plus four parallel arrays in which index i of FONT_IDS,
 * FONT_FILES, FONT_SIZES and FONT_NAMES together describe one font entry; getAsset lazily creates
 * one shared instance.
 */
package com.draveno.majianggz.assets;

public class AssetFont {
    public static final String TTF_A = "fnt/fonta.ttf";
    public static final String TTF_B = "fnt/fontb.ttf";
    public static final String TTF_C = "fnt/fontc.ttf";
    
    /**
     * The four arrays must keep the same length and order, e.g. index 4 pairs fontc32.ttf with
     * TTF_C, size 32 and name fontc.
     */
    public static final String[] FONT_IDS = {"fontb32.ttf", "fontb24.ttf", "fontb20.ttf",
        "fontb14.ttf", "fontc32.ttf", "fontc24.ttf",};
    public static final String[] FONT_FILES = {TTF_B, TTF_B, TTF_B, TTF_B, TTF_C, TTF_C};
    public static final int[] FONT_SIZES = {32, 24, 20, 14, 32, 24};
    public static final String[] FONT_NAMES = {"fontb", "fontb", "fontb", "fontb", "fontc", "fontc"};

    private static AssetFont assetFont;

    public static AssetFont getAsset() {
        if (assetFont == null) {
            assetFont = new AssetFont();
        }
        return assetFont;
    }

}

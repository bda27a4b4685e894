/*
 * Fixed list of game channels, each pairing a numeric id with a code string; fromPackageName maps
 * a package name to one of them and falls back to Null.
 */
package com.melnodex.child.story.config;

import app.util.StringUtils;

public enum GameChannel {

    /**
     * Null and Decorate carry the same code, so getCode alone cannot tell them apart.
     */
    Null(301, "10010"),
    CarBrand(302, "10001"),
    BBLearn(303, "10006"),
    FigureColor(304, "10002"),
    Dragon(305, "10004"),
    SeaAnimal(306, "10007"),
    Decorate(307, "10010");

    private int id;
    private String code;

    /**
     * Only an exact, case-sensitive match counts; null, empty or any other name returns Null,
     * while com.melnodex.games.dragon gives Dragon with code 10004.
     */
    public static GameChannel fromPackageName(String pkgName) {
        if (StringUtils.isNullOrEmpty(pkgName)) {
            return GameChannel.Null;
        }
        switch (pkgName) {
            case "com.melnodex.games.seaanimalnew":
                return GameChannel.SeaAnimal;
            case "com.melnodex.bblearn":
                return GameChannel.BBLearn;
            case "com.melnodex.games.carbrand":
                return GameChannel.CarBrand;
            case "com.melnodex.games.figurecolor":
                return GameChannel.FigureColor;
            case "com.melnodex.games.dragon":
                return GameChannel.Dragon;
            case "com.melnodex.games.decorate":
                return GameChannel.Decorate;
            default:
                break;
        }
        return GameChannel.Null;
    }


    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    GameChannel(int id, String code) {
        this.id = id;
        this.code = code;
    }

}

/*
 * Lists recording scene modes with their stored int values and a display name for each, and
 * converts between ints, constants and names. valueOfEnum turns a stored int into a constant, and
 * isMusicSceneMode builds on it. getSceneModeName maps a constant to one of the NAME strings.
 */
package com.elsavia.sdk.lib_app.databases.bean;

/**
 * 场景模式
 */
public enum Scene_Mode {
    SCENE_POWER_SAVING(1),
    SCENE_INTERVIEW(2),
    SCENE_STANDARD(3),
    SCENE_CONFERENCE(4),
    SCENE_LECTURE(5),
    SCENE_MUSIC(6),
    SCENE_MEMO(7),

    ;
    public static final String NAME_POWER_SAVING = "省电模式";
    public static final String NAME_INTERVIEW = "采访模式";
    public static final String NAME_STANDARD = "标准模式";
    public static final String NAME_CONFERENCE = "会议模式";
    public static final String NAME_LECTURE = "演讲模式";
    public static final String NAME_MUSIC = "音乐模式";
    public static final String NAME_MEMO = "备忘模式";
    public int value;

    Scene_Mode(int i) {
        this.value = i;
    }

    public static String getSceneModeName(Scene_Mode sceneMode) {
        String result;
        // Switching on a null sceneMode throws NullPointerException. Every constant has a case, so
        // no current constant reaches the default branch, which returns the standard name.
        switch (sceneMode) {
            case SCENE_POWER_SAVING:
                result = NAME_POWER_SAVING;
                break;
            case SCENE_INTERVIEW:
                result = NAME_INTERVIEW;
                break;
            case SCENE_STANDARD:
                result = NAME_STANDARD;
                break;
            case SCENE_CONFERENCE:
                result = NAME_CONFERENCE;
                break;
            case SCENE_LECTURE:
                result = NAME_LECTURE;
                break;
            case SCENE_MUSIC:
                result = NAME_MUSIC;
                break;
            case SCENE_MEMO:
                result = NAME_MEMO;
                break;
            default:
                result = NAME_STANDARD;
        }
        return result;
    }

    /**
     * True only for 6, since valueOfEnum maps 6 and no other int to SCENE_MUSIC.
     */
    public static boolean isMusicSceneMode(int scene) {
        return valueOfEnum(scene) == Scene_Mode.SCENE_MUSIC;
    }

    public static Scene_Mode valueOfEnum(int i) {
        Scene_Mode mode;
        // Value 1 has no case of its own and reaches the default, which also catches unknown ints.
        // So 1, 0 and 99 all give SCENE_POWER_SAVING, while 2 through 7 map to their matching
        // constants.
        switch (i) {
            case 2:
                mode = Scene_Mode.SCENE_INTERVIEW;
                break;
            case 3:
                mode = Scene_Mode.SCENE_STANDARD;
                break;
            case 4:
                mode = Scene_Mode.SCENE_CONFERENCE;
                break;
            case 5:
                mode = Scene_Mode.SCENE_LECTURE;
                break;
            case 6:
                mode = Scene_Mode.SCENE_MUSIC;
                break;
            case 7:
                mode = Scene_Mode.SCENE_MEMO;
                break;

            default:
                mode = Scene_Mode.SCENE_POWER_SAVING;
        }
        return mode;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

package com.iflytek.jzapp.my.data;

/**
 * What the "mine" page shows for the cloud space: the expiry text (null when unknown, empty when no
 * space was claimed) and the resources of the progress bar, state label, state icon and
 * backgrounds, plus whether part of the space is over quota.
 */
public class MineCloudUiState {
    private String deadline;
    private int progressDrawable;
    private int stateText;
    private int stateColor;
    private int stateBg;
    private int stateDrawable;
    private boolean partDead;
    private int infoBg;

    public MineCloudUiState(String deadline, int progressDrawable, int stateText, int stateColor, int stateBg,
                            int stateDrawable, boolean partDead, int infoBg) {
        this.deadline = deadline;
        this.progressDrawable = progressDrawable;
        this.stateText = stateText;
        this.stateColor = stateColor;
        this.stateBg = stateBg;
        this.stateDrawable = stateDrawable;
        this.partDead = partDead;
        this.infoBg = infoBg;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }

    public void setProgressDrawable(int progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    public int getStateText() {
        return stateText;
    }

    public void setStateText(int stateText) {
        this.stateText = stateText;
    }

    public void setStateColor(int stateColor) {
        this.stateColor = stateColor;
    }

    public int getStateBg() {
        return stateBg;
    }

    public void setStateBg(int stateBg) {
        this.stateBg = stateBg;
    }

    public int getStateDrawable() {
        return stateDrawable;
    }

    public void setStateDrawable(int stateDrawable) {
        this.stateDrawable = stateDrawable;
    }

    public boolean isPartDead() {
        return partDead;
    }

    public void setPartDead(boolean partDead) {
        this.partDead = partDead;
    }

    public int getInfoBg() {
        return infoBg;
    }

    public void setInfoBg(int infoBg) {
        this.infoBg = infoBg;
    }
}

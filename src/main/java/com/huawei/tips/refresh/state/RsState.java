/*
 * Each state has a role (1 header, 2 footer, 0 for NONE) and three flags. RsLayout reads the role
 * to clamp a drag and choose between cancel and load on release. It reads the finishing flag to
 * decide whether a state replaces its remembered drag role.
 */
package com.huawei.tips.refresh.state;

/**
 * States of the pull-to-refresh layout. Header states belong to pulling down, footer states to
 * pulling up.
 */
public enum RsState {
    NONE(0, false, false, false),
    PULL_DOWN_TO_REFRESH(1, true, false, false),
    PULL_UP_TO_LOAD(2, true, false, false),
    PULL_DOWN_CANCELED(1, false, false, false),
    PULL_UP_CANCELED(2, false, false, false),
    RELEASE_TO_LOAD(2, true, false, false),
    /**
     * LOAD_RELEASED and LOADING are the two opening states, set in turn when a release starts a
     * load.
     */
    LOAD_RELEASED(2, false, true, false),
    LOADING(2, false, true, false),
    /**
     * The only finishing state; RsLayout does not record it as the drag state.
     */
    LOAD_FINISH(2, false, false, true);

    private final int role;
    private final boolean dragging;
    private final boolean opening;
    private final boolean finishing;

    RsState(int role, boolean dragging, boolean opening, boolean finishing) {
        this.role = role;
        this.dragging = dragging;
        this.opening = opening;
        this.finishing = finishing;
    }

    public boolean isHeader() {
        return role == 1;
    }

    public boolean isFooter() {
        return role == 2;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isOpening() {
        return opening;
    }

    public boolean isFinishing() {
        return finishing;
    }
}

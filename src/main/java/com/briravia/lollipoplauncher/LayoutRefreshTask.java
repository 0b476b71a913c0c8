package com.briravia.lollipoplauncher;

final class LayoutRefreshTask implements Runnable {
    final Launcher launcher;
    private final int resultCode;

    LayoutRefreshTask(Launcher launcher, int resultCode) {
        this.launcher = launcher;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        this.launcher.exitAddMode(this.resultCode != 0, false);
    }
}

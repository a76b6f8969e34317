package com.prilavik.partner.main;

/**
 * Starts the main screen's background work: the update check.
 */
public class MainControllerImpl implements MainController {
    private MainActivity activity;

    public MainControllerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        // A new updater is made on every start.
        AppUpdater updater = new AppUpdater(activity);
        // Storage permission is asked for before the version check.
        updater.requestStoragePermissions(activity);
        updater.checkVersion();
    }
}

/*
 * Clears process-wide state between tests. start walks the class names in SINGLETONS and loads
 * each class without initialising it. It sets to null every static, non-final field whose declared
 * type lies in the com.iflytek or com.elsavia packages. It then empties the preferences data
 * store's map of open stores. It must run before the application's own start-up, which is why
 * FreshApp.onCreate calls it before super.onCreate.
 */
package com.iflytek.jzapp.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test fixture: Robolectric keeps the app's static fields from one test to the next in the same
 * JVM, while each test gets a new Application. This forgets the band's and transcription's
 * process-wide singletons (managers, databases, the transport and its state machines), as a new
 * process would, so each test builds them on its own Application.
 */
public final class FreshProcess {
    /**
     * Fully qualified names looked up by reflection; a name with no class in this build is
     * skipped, not reported.
     */
    private static final String[] SINGLETONS = {
            "com.iflytek.jzapp.ui.device.companion.CompanionClientManager",
            "com.iflytek.jzapp.ui.device.companion.transportlayer.DataManager",
            "com.iflytek.jzapp.ui.device.interfaces.BaseDataManager",
            "com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager",
            "com.iflytek.jzapp.ui.device.interfaces.SettingsDataManager",
            "com.iflytek.jzapp.ui.device.interfaces.FileListManager",
            "com.iflytek.jzapp.ui.device.interfaces.FileSyncManager",
            "com.iflytek.jzapp.ui.device.interfaces.FileWorkFlow",
            "com.iflytek.jzapp.ui.device.interfaces.SportHealthySyncManager",
            "com.iflytek.jzapp.ui.device.interfaces.SportManager",
            "com.iflytek.jzapp.ui.device.interfaces.GpsManager",
            "com.iflytek.jzapp.ui.device.interfaces.CompanionNotificationManager",
            "com.iflytek.jzapp.ui.device.interfaces.OtaManager",
            "com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager",
            "com.iflytek.jzapp.ui.device.data.db.HealthDataBase",
            "com.iflytek.jzapp.ui.device.data.db.SettingsDataBase",
            "com.iflytek.jzapp.ui.device.data.db.PersonInfoDataBase",
            "com.iflytek.jzapp.ui.device.data.manager.DeviceManager",
            "com.iflytek.jzapp.ui.device.data.manager.SystemManager",
            "com.iflytek.jzapp.ui.device.data.manager.PersonInfoManager",
            "com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager",
            "com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager",
            "com.iflytek.jzapp.ui.device.data.manager.HeartRateManager",
            "com.iflytek.jzapp.ui.device.data.manager.SleepManager",
            "com.iflytek.jzapp.ui.device.data.manager.MovementManager",
            "com.iflytek.jzapp.ui.device.data.manager.PerKiloMovementManager",
            "com.iflytek.jzapp.ui.device.data.manager.PerMinStepManager",
            "com.iflytek.jzapp.ui.device.data.manager.PhysicalActivityManager",
            "com.iflytek.jzapp.ui.device.data.manager.NoticeAppManager",
            "com.iflytek.jzapp.ui.device.data.manager.FileManager",
            "com.iflytek.jzapp.ui.device.data.manager.GpsInfoManager",
            "com.iflytek.jzapp.ui.device.utils.DeviceSpUtils",
            "com.iflytek.jzapp.ui.device.utils.TransShortHandDataUTils",
            "com.iflytek.base.engine_transfer.TransferManager",
            "com.iflytek.base.engine_transfer.db.TransferDbHelper",
            "com.iflytek.base.engine_transfer.db.TransferRoleDbHelper",
            "com.iflytek.base.engine_cloud.CloudManager",
            "com.iflytek.base.engine_cloud.ShareManager",
            "com.iflytek.base.engine_cloud.manager.TransferCloudShareManager",
            "com.iflytek.base.engine_cloud.db.CloudDbHelper",
            "com.iflytek.base.engine_cloud.db.DatabaseManager",
            "com.iflytek.realtime.RealTimeManager",
            "com.iflytek.base.lib_app.net.download.DownloadManager",
            "com.iflytek.base.lib_app.net.download.DownloadCacheHelper",
            "com.iflytek.base.lib_app.net.download.db.DownloadDbController",
            "com.iflytek.base.lib_app.net.download.db.DownloadInfoAdapter",
            "com.iflytek.base.lib_app.net.download.db.DatabaseManager",
    };

    private FreshProcess() {
    }

    /** Forgets every singleton above (static fields holding the app's own objects). */
    public static void start() {
        for (String name : SINGLETONS) {
            try {
                // Passing false loads the class without running its static initialiser, so a class
                // not yet used in this JVM is not set up just to be cleared; its fields already
                // hold their defaults.
                Class<?> type = Class.forName(name, false, FreshProcess.class.getClassLoader());
                // getDeclaredFields lists only fields declared on this class, so static fields
                // inherited from a superclass are cleared only if that superclass is in the list.
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Matching is on the declared type's name, so a field typed as a JDK or
                    // Android type, such as a List or Context, is left alone whatever it holds.
                    String held = field.getType().getName();
                    // Final fields are skipped because reflection cannot set a static final field
                    // even after setAccessible.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (held.startsWith("com.iflytek.") || held.startsWith("com.elsavia."))) {
                        field.setAccessible(true);
                        // A null receiver is how Field.set writes a static field.
                        field.set(null, null);
                    }
                }
            } catch (ClassNotFoundException e) {
                // not in this build
            } catch (IllegalAccessException e) {
                // Turned into an AssertionError so that a field which cannot be cleared stops the
                // test instead of letting state reach the next one.
                throw new AssertionError(e);
            }
        }
        // The data-store stand-in keeps one store per name for the process (DeviceCacheUtils'
        // recorder cache lives there); a new process opens them anew from their files.
        try {
            // The class and its private "stores" field are found by name; unlike the list above, a
            // missing class or field here fails the start.
            Field stores = Class.forName("androidx.datastore.preferences.PreferencesKt", false,
                    FreshProcess.class.getClassLoader()).getDeclaredField("stores");
            stores.setAccessible(true);
            ((java.util.Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

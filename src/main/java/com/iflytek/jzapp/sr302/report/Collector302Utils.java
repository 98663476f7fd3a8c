/*
 * Sends fixed analytics event codes through FlowerCollector.recordEvent, one distinct code per
 * Companion method, with no state kept between calls. The four methods that take a reason check it
 * is not null and attach it as an extra named d_reason, built with EventExtraBuilder.
 */
package com.iflytek.jzapp.sr302.report;

import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Collector302Utils {
    /**
     * Single static Companion through which callers reach every method, as
     * Collector302Utils.Companion.x().
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking an unused marker that only delegates to the private one; the
         * Companion field above is created through it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void accountDifferent() {
            FlowerCollector.recordEvent("FD2102005003");
        }

        public final void accountDifferentRetry() {
            FlowerCollector.recordEvent("FD2102005004");
        }

        public final void addDeviceAtDeviceDialog() {
            FlowerCollector.recordEvent("FD2102007002");
        }

        /**
         * A null reason throws from checkNotNullParameter before any event is recorded.
         */
        public final void boundFail(String reason) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            // A fresh builder per call, so the extras of one event never carry into the next.
            FlowerCollector.recordEvent("FD2102003004", EventExtraBuilder.newBuilder().setExtra("d_reason", reason).build());
        }

        public final void boundSuccess() {
            FlowerCollector.recordEvent("FD2102003006");
        }

        public final void clickSearchNearbyDevice() {
            FlowerCollector.recordEvent("FD2102002001");
        }

        public final void connectAtDeviceDialog() {
            FlowerCollector.recordEvent("FD2102007001");
        }

        public final void connectAtDeviceFragment() {
            FlowerCollector.recordEvent("FD2102001001");
        }

        public final void connectAtSearchActivity() {
            FlowerCollector.recordEvent("FD2102003001");
        }

        /**
         * Same reason check and d_reason extra as boundFail, under a different event code.
         */
        public final void connectFail(String reason) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            FlowerCollector.recordEvent("FD2102003005", EventExtraBuilder.newBuilder().setExtra("d_reason", reason).build());
        }

        /**
         * Unlike connectFail, this one records no reason.
         */
        public final void connectFailAtSearchActivity() {
            FlowerCollector.recordEvent("FD2102003002");
        }

        public final void connectFailDialogSolve() {
            FlowerCollector.recordEvent("FD2102003003");
        }

        public final void connectSuccess() {
            FlowerCollector.recordEvent("FD2102003007");
        }

        public final void connectWifiFail(String reason) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            FlowerCollector.recordEvent("FD2102004002", EventExtraBuilder.newBuilder().setExtra("d_reason", reason).build());
        }

        public final void connectWifiSuccess() {
            FlowerCollector.recordEvent("FD2102004001");
        }

        /**
         * Rejects a null reason like the other reason-taking methods, then records it as d_reason.
         */
        public final void loginFailure(String reason) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            FlowerCollector.recordEvent("FD2102005002", EventExtraBuilder.newBuilder().setExtra("d_reason", reason).build());
        }

        public final void loginSuccess() {
            FlowerCollector.recordEvent("FD2102005001");
        }

        public final void myDeviceAdDeviceDialog() {
            FlowerCollector.recordEvent("FD2102007003");
        }

        public final void showNoDeviceHelp() {
            FlowerCollector.recordEvent("FD2102002003");
        }

        public final void switchDevice() {
            FlowerCollector.recordEvent("FD2102002002");
        }

        /**
         * Plain event with no extras, like the other no-argument methods.
         */
        public final void unBoundDevice() {
            FlowerCollector.recordEvent("FD2102006001");
        }
    }
}

// Stand-in for the carrier one-key login SDK's auth page theme (quick_login_android 5.9.6, packages
// renamed authsdk/authui in this tree; not available from any registry). The stand-in shows no auth
// page, so the theme settings are accepted and dropped.
package authui;

import android.view.View;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static class Builder {
        public Builder setNavColor(int color, boolean lightStatusBar) {
            return this;
        }

        public Builder setAuthView(View view) {
            return this;
        }

        public Builder setTitleLayout(int layoutId, String backId) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            return this;
        }

        public Builder setNumberTextStyle(int size, boolean bold) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberTopMargin(int marginDp) {
            return this;
        }

        public Builder setSloganColor(int color) {
            return this;
        }

        public Builder setSloganMargin(int topMarginDp, int bottomMarginDp) {
            return this;
        }

        public Builder setLoginButtonBackground(String drawableName) {
            return this;
        }

        public Builder setLoginButtonText(String text, int color, int size, boolean bold) {
            return this;
        }

        public Builder setLoginButtonTopMargin(int marginDp) {
            return this;
        }

        public Builder setLoginButtonSize(int widthDp, int heightDp) {
            return this;
        }

        public Builder setLogoSize(int widthDp, int heightDp) {
            return this;
        }

        public Builder setPageTitle(String title) {
            return this;
        }

        public Builder setBackPressedListener(BackPressedListener listener) {
            return this;
        }

        public Builder setLoginClickStateListener(LoginClickStateListener listener) {
            return this;
        }

        public Builder setLoginClickListener(LoginClickListener listener) {
            return this;
        }

        public Builder setAuthLoginListener(AuthLoginListener listener) {
            return this;
        }

        public Builder setCheckedChangeListener(CheckedChangeListener listener) {
            return this;
        }

        public Builder setCheckBoxImages(String checkedImage, String uncheckedImage, int widthDp, int heightDp) {
            return this;
        }

        public Builder setCheckBoxChecked(boolean checked) {
            return this;
        }

        public Builder setPrivacyText(String text, String name1, String url1, String name2, String url2, String name3, String url3, String name4, String url4) {
            return this;
        }

        public Builder setPrivacyTextStyle(int size, int textColor, int linkColor, boolean gravityCenter, boolean bold) {
            return this;
        }

        public Builder setPrivacyLinkColor(int textColor, int linkColor) {
            return this;
        }

        public Builder setCheckBoxSize(int widthDp, int heightDp) {
            return this;
        }

        public Builder setPrivacyTopMargin(int marginDp) {
            return this;
        }

        public Builder setLogoTopMargin(int marginDp) {
            return this;
        }

        public Builder setSwitchTopMargin(int marginDp) {
            return this;
        }

        public Builder setImmersiveEnabled(boolean enabled) {
            return this;
        }

        public Builder setAnimationEnabled(boolean enabled) {
            return this;
        }

        public Builder setLoadingAnimation(String animationName) {
            return this;
        }

        public Builder setDialogBackgroundEnabled(boolean enabled) {
            return this;
        }

        /**
         * The built config holds none of the values set, and AuthnHelper.setUIConfig only stores
         * it. So no listener passed to this builder, such as the back-press or login-click one, is
         * ever called, as the real SDK would.
         */
        public AuthUIConfig build() {
            return new AuthUIConfig();
        }
    }
}

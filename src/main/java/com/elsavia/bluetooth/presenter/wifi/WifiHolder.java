package com.elsavia.bluetooth.presenter.wifi;

public final class WifiHolder {
}

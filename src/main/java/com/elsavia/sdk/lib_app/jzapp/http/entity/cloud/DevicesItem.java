/*
 * Holds one device model entry (a model key, its display name and a count) for data binding. The
 * three getters are marked @Bindable so layouts can read them as bindable properties.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class DevicesItem extends BaseObservable {


    public int modelCount;
    public String model;
    public String modelName;

    @Bindable
    public String getModel() {
        return model;
    }

    @Bindable
    public int getModelCount() {
        return modelCount;
    }

    @Bindable
    public String getModelName() {
        return modelName;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

}

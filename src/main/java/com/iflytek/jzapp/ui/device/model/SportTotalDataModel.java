/*
 * Bundles one Movement with four lists of samples: heart rate, pace, cadence and stride. Cadence
 * and stride come back as reversed copies, while heart rate and pace are returned as the same list
 * objects that were set.
 */
package com.iflytek.jzapp.ui.device.model;

import com.iflytek.jzapp.ui.device.data.entity.Movement;

import java.util.ArrayList;
import java.util.Collections;

public class SportTotalDataModel {
    private Movement mMovement;
    private ArrayList sportHeartrate;
    private ArrayList sportPace;
    private ArrayList sportCadence;
    private ArrayList sportStride;


    /**
     * 返回步频数据的反转副本
     */
    public ArrayList getSportCadence() {
        // Copies before reversing so the stored list keeps its order: stored [1, 2, 3] returns [3,
        // 2, 1] and stays [1, 2, 3]. addAll throws NullPointerException if setSportCadence was
        // never called.
        ArrayList temp = new ArrayList();
        temp.addAll(sportCadence);
        Collections.reverse(temp);
        return temp;
    }

    /**
     * 返回步幅数据的反转副本
     */
    public ArrayList getSportStride() {
        ArrayList temp = new ArrayList();
        temp.addAll(sportStride);
        Collections.reverse(temp);
        return temp;
    }

    public Movement getMovement() {
        return mMovement;
    }


    public ArrayList getSportHeartrate() {
        return sportHeartrate;
    }

    public ArrayList getSportPace() {
        return sportPace;
    }


    public void setMovement(Movement movement) {
        mMovement = movement;
    }

    public void setSportCadence(ArrayList sportCadence) {
        this.sportCadence = sportCadence;
    }

    public void setSportHeartrate(ArrayList sportHeartrate) {
        this.sportHeartrate = sportHeartrate;
    }

    public void setSportPace(ArrayList sportPace) {
        this.sportPace = sportPace;
    }

    public void setSportStride(ArrayList sportStride) {
        this.sportStride = sportStride;
    }
}

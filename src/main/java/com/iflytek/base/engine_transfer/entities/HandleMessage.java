/*
 * A plain holder that carries up to two ints, two strings and two objects between callers. Each
 * constructor fills a different subset and leaves the other fields at null or 0. The setters fill
 * or overwrite any field afterwards.
 */
package com.iflytek.base.engine_transfer.entities;

public class HandleMessage {

    private int arg1;
    private String str1;
    private String str2;
    private Object obj1;
    private Object obj2;
    /**
     * No constructor sets arg2, so only setArg2 gives it a value other than 0.
     */
    private int arg2;

    public HandleMessage() {
    }

    /**
     * With a String or a null literal as the third argument, Java picks this overload over the
     * Object one, so the value lands in str2. To put it in obj1 instead, cast it to Object.
     */
    public HandleMessage(int arg1, String str1, String str2) {
        this.arg1 = arg1;
        this.str1 = str1;
        this.str2 = str2;
    }

    public HandleMessage(int arg1, String str1, Object object) {
        this.arg1 = arg1;
        this.str1 = str1;
        this.obj1 = object;
    }

    public HandleMessage(int arg1, String str1, String str2, Object object) {
        this.arg1 = arg1;
        this.str1 = str1;
        this.str2 = str2;
        this.obj1 = object;
    }

    public HandleMessage(Object obj1, Object obj2) {
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public Object getObj1() {
        return obj1;
    }

    public Object getObj2() {
        return obj2;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public void setObj1(Object obj1) {
        this.obj1 = obj1;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }
}

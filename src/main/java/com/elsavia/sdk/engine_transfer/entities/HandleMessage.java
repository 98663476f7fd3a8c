/*
 * Carries up to two ints, two Objects and two Strings in public fields with matching getters and
 * setters. Each constructor fills only its own subset, and the other fields keep their defaults of
 * 0 or null.
 */
package com.elsavia.sdk.engine_transfer.entities;

public class HandleMessage {

    public int arg1;
    public int arg2;
    public Object obj1;
    public Object obj2;
    public String str1;
    public String str2;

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

    public void setArg1(int arg) {
        arg1 = arg;

    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public void setObj1(Object obj) {
        obj1 = obj;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    public void setStr1(String str) {
        str1 = str;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public HandleMessage() {
    }

    /**
     * int String String
     */
    public HandleMessage(int arg, String str, String str2) {

        // arg2 stays 0 and both objects stay null. When the third argument is the literal null,
        // Java picks this overload over the (int, String, Object) one because String is more
        // specific, so the null ends up in str2.
        arg1 = arg;

        str1 = str;
        this.str2 = str2;

    }

    /**
     * int String Object
     */
    public HandleMessage(int arg, String str, Object obj) {

        // Reached only when the third argument's static type is not String; arg2, str2 and obj2
        // keep their defaults.
        arg1 = arg;

        str1 = str;
        obj1 = obj;

    }

    public HandleMessage(Object obj, Object obj2) {

        // Both ints stay 0 and both strings stay null.
        obj1 = obj;
        this.obj2 = obj2;
    }

    /**
     *  int  String String Object
     * @param arg1
     * @param str1
     * @param str2
     * @param obj1
     */
    public HandleMessage(int arg1, String str1, String str2, Object obj1) {
        // arg2 and obj2 are left at 0 and null.
        this.arg1 = arg1;
        this.str1 = str1;
        this.str2 = str2;
        this.obj1 = obj1;
    }
}

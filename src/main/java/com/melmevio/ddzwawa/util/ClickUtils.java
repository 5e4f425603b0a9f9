/*
 * Static helpers for gating taps and for comparing two objects field by field. The two tap
 * detectors keep their timing in static fields, so every caller in the process shares one history,
 * and no lock guards it. isSameFields uses reflection to walk two objects' own declared fields
 * side by side and stops at the first mismatch.
 */
package com.melmevio.ddzwawa.util;

import android.text.TextUtils;
import android.util.Log;

public class ClickUtils {
    /**
     * Times in ms of the first and sixth tap of the current run; both are set back to 0 after a
     * detected burst.
     */
    private static long firstClickTime;
    private static long sixthClickTime;
    /**
     * Taps counted in the current run; set back to 0 on a detected burst or once the run passes
     * one second.
     */
    private static long clickCount;
    /**
     * Starts at 0, so the first call measures against the epoch and returns false.
     */
    private static long lastClickTime = 0;

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The stored time is updated even when true is returned, so each call is measured only
        // against the one just before it: calls at 0, 250 and 500 ms after a long pause give
        // false, true, true.
        lastClickTime = time;
        // The bound is inclusive: a gap of exactly 300 ms counts as fast.
        return timeD <= 300;
    }

    /**
     * 快速点击6下
     */
    public static boolean isFastSixClick() {
        // Each call is one tap. Worked case: taps at 0, 150, 300, 450, 600 and 750 ms; the sixth
        // sets sixthClickTime, 750 - 0 < 2000, so the state is reset and true is returned.
        clickCount++;
        if (clickCount == 1) {
            firstClickTime = System.currentTimeMillis();
        }
        if (clickCount == 6) {
            sixthClickTime = System.currentTimeMillis();
        }
        Log.e("isFastSixClick", "count：" + clickCount);

        if (clickCount >= 6) {
            if ((sixthClickTime - firstClickTime) < 2000) {
                //6次点击执行。。。

                clickCount = 0;
                sixthClickTime = 0;
                firstClickTime = 0;
                return true;
            }
        }
        // A tap more than 1000 ms after the run's first tap restarts counting: with taps at 0 and
        // 1200 ms the second call sees 1200 > 1000 and sets the count to 0, and the next tap
        // becomes tap 1 and sets firstClickTime again.
        if ((System.currentTimeMillis() - firstClickTime) > 1000) {
            clickCount = 0;
            firstClickTime = System.currentTimeMillis();
        }
        return false;

    }

    /**
     * 比较两个对象的成员变量值是否都相同
     */
    public static boolean isSameFields(java.lang.Object obj,java.lang.Object compareObj){

        // Stays false through every early return and becomes true only after all fields pass.
        boolean flag = false;
        //如果两个对象都有一个为null，则返回false
        if((obj == null && compareObj != null) || (obj != null && compareObj == null)){
            return flag;
        }

        //如果两个对象都为null，则说明相同
        if(obj == null && compareObj == null){
            return true;
        }
        //获取对象所有的成员变量，返回一个成员变量数组
        java.lang.reflect.Field[] fields = obj.getClass().getDeclaredFields();

        //获取比较对象所有的成员变量，返回一个成员变量数组
        java.lang.reflect.Field[] comFields = compareObj.getClass().getDeclaredFields();

        //如果两个对象的成员变量的个数不同，则返回false
        if(fields.length != comFields.length){
            return flag;
        }

        // Fields are paired by their position in each class's getDeclaredFields order, and only
        // fields declared on the class itself are seen, not inherited ones.
        for (int i = 0; i < fields.length; i++) {

            //循环将两个对象的成员变量取出来
            java.lang.reflect.Field field = fields[i];
            java.lang.reflect.Field comField = comFields[i];

            //设置为true可以访问私有变量
            field.setAccessible(true);
            // Without setAccessible, field.get would throw IllegalAccessException for private
            // fields.
            comField.setAccessible(true);

            // Types are matched by class name, so a mismatch at any position ends the check with
            // false.
            String type = field.getType().getName();
            String comType = comField.getType().getName();

            //如果两个对象的成员变量的变量类型不同，则返回false
            if(!TextUtils.equals(type, comType)){
                return flag;
            }
            try {
                Object thisValue = field.get(obj);
                Object uiValue = comField.get(compareObj);

                //如果两个对象的成员变量其中之一为null，则返回false
                if((thisValue == null && uiValue != null) || (thisValue != null && uiValue == null)){
                    // One null and one non-null value is a mismatch. Two nulls skip the value
                    // comparison below and count as equal.
                    return flag;
                }

                //只要有一个成员变量的值不同，则返回false
                if(!(thisValue == null && uiValue == null)){
                    if(boolean.class.equals(type)) {
                        if (!((Boolean) thisValue).equals((Boolean) uiValue)) {
                            return flag;
                        }
                    }else
                        if(double.class.equals(type)) {
                            if (!((Double) thisValue).equals((Double) uiValue)) {
                                return flag;
                            }
                    }else
                        if(float.class.equals(type)) {
                            if (!((Float) thisValue).equals((Float) uiValue)) {
                                return flag;
                            }
                    }else
                        if(int.class.equals(type)) {
                            if (!((Integer) thisValue).equals((Integer) uiValue)) {
                                return flag;
                            }
                    }else
                        if(long.class.equals(type)) {
                            if (!((Long) thisValue).equals((Long) uiValue)) {
                                return flag;
                            }
                    }else
                        if(char.class.equals(type)) {
                            if (!((Character) thisValue).equals((Character) uiValue)) {
                                return flag;
                            }
                    }else
                        if(String.class.equals(type)) {
                            if (!((String) thisValue).equals((String) uiValue)) {
                                return flag;
                            }
                    }else{
                        // Here values are compared by their toString output: two Integer 5 values
                        // both give "5" and match, while two objects that keep Object's toString
                        // differ unless they are the same instance.
                        if( !thisValue.toString().equals(uiValue.toString())){
                            return flag;
                        }
                    }

                }
            } catch (IllegalAccessException e) {
                // The exception is printed and the loop goes on, so an unreadable field counts as
                // equal.
                e.printStackTrace();
            }
        }

        //只有当两个对象的所有成员变量的值都相同时，才会返回true
        flag = true;
        return flag;
    }
}

/*
 * Time spans in milliseconds, e.g. one_day = 24*60*60*1000 = 86,400,000, and one_week is seven of
 * those.
 */
package gamelib.plugin;

public class Contants {

    public static final long one_day = 24 * 60 * 1000 * 60;
    public static final long one_week = 24 * 60 * 1000 * 60 * 7;
    public static final long one_hour = 60 * 1000 * 60;
    public static final long one_minit = 1000 * 60;
    public static final long one_secend = 1000;
}

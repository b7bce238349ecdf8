package com.taltalia.qvweb.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud stand-in's state, as read from its JSON data file (see {@link CloudStandIn}).
 */
public class CloudData {

    public AppVersion appVersion = new AppVersion();
    public List<Account> accounts = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    public List<Alarm> alarms = new ArrayList<>();

    public static class AppVersion {
        public String version = "1.0.0";
        public int forceUpgrade;
        public String url = "";
        public String desc = "";
    }

    public static class Account {
        public String userId;
        public String account;
        public String password;
        public String nickname;
        /** A visitor account, made by a visitor (no-login) sign-in. */
        public boolean visitor;
        /** Alarm push this account turned off: "uid" for a device, "uid/channelNo" for a channel. */
        public List<String> alarmPushOff = new ArrayList<>();
    }

    /** A device; owner is the userId of the account it is bound to (null: not bound). */
    public static class Device {
        public String uid;
        public String name;
        public String owner;
        public String username = "admin";
        public String password = "";
        public boolean online = true;
        /** Device kind (Device.CATEGORY_* in the app: 0 IPC, 2 IP-add, 3 door phone, 4 IoT, 5 UVR, 6 other, 7 IP speaker, 11 NVR). */
        public int category;
        /** True for a device bound through the "Hs cloud" service (sent as devFromType 1). */
        public boolean hsCloud;
        /** False for a device that never reached the cloud: the add flow says it was never online. */
        public boolean everOnline = true;
        /** False when the device can't be reached to check a password (bind and login fail to connect). */
        public boolean reachable = true;
        /** True when the device also takes its Wi-Fi settings (the add flow offers to set them again). */
        public boolean wifiConfig;
        /** How many bind-status queries of this device the cloud still fails with a server error. */
        public int queryFailures;
        /** True when the cloud sends the add flow straight to the add form, the device added by its own login. */
        public boolean directAdd;
        /** True when the cloud sends the add flow to the add form with access add on. */
        public boolean accessAdd;
        /** The owner's access switch: 1 lets another account add the bound device by hand (its login decides). */
        public int accessSwitch;
        public List<Channel> channels = new ArrayList<>();
    }

    public static class Channel {
        public int no;
        public String name;
        public boolean fishEye;
        /** What the device stored for this channel (see the device stand-in). */
        public List<Recording> recordings = new ArrayList<>();
        public List<Picture> pictures = new ArrayList<>();
    }

    /** A recorded file: "yyyy-MM-dd HH:mm:ss" start and end; type 0 scheduled, 1 manual, 2 alarm, 4 other. */
    public static class Recording {
        public String start;
        public String end;
        public int type;
    }

    /** A captured picture: "yyyy-MM-dd HH:mm:ss" time; file is a path of the picture. */
    public static class Picture {
        public String time;
        public String file;
    }

    /** A share of device uid from one account to another; status 0 waits, 1 is accepted. */
    public static class Share {
        public String uid;
        public String from;
        public String to;
        public int status;
        /** Power codes the sharee gets, comma-separated (3 = playback, 4 = alarm, ...). */
        public String permission = "3";
        /** Allowed periods "HH:mm:00-HH:mm:59", comma-separated; empty = all day. */
        public String periods = "";
        /** Allowed weekdays as digits 0..6 (Sunday = 0); empty = every day. */
        public String weekdays = "";
        /** A share link's code: a share with a code and no sharee yet goes to whoever accepts it. */
        public String code;
    }

    /** An alarm message of a device channel; time is "yyyy-MM-dd HH:mm:ss". */
    public static class Alarm {
        public String id;
        public String uid;
        public int channelNo;
        public int event;
        public String time;
        public boolean read;
        public String picture;
        /** A call's kind: -13 incoming call, -10 call on motion, -11 call on abnormal sound; null: no call. */
        public Integer ring;
        /** Whether a call was answered (false: missed, or denied at the door); null: no call. */
        public Boolean answered;
    }
}

/*
 * Gathers the integer codes the player layer and its server use for playback states, login,
 * network and SDK errors, alarm settings, user permissions, server errors and push message types.
 * Each one is a public static final int set from a constant expression, so Java copies the value
 * into callers at compile time and changing one means recompiling every user. Several groups
 * restart at 1, so the same number means different things in different groups, and a code can only
 * be read once the caller knows which group it came from.
 */
package com.Player.Source;

public class SDKError
{
	//normal state
	public static final int Statue_Ready					=0;
	/**
	 * The states count up from Statue_Ready at 0 to Statue_WaitBuffer at 7 with no gaps, and every
	 * error code in the next several groups is negative, so a sign test tells the two apart as
	 * long as only these groups are in play.
	 */
	public static final int Statue_PLAYING					=1;
	public static final int Statue_STOP						=2;
	public static final int Statue_ConnectFail				=3;
	public static final int Statue_ConnectingServer			=4;
	public static final int Statue_ConnectingSucess			=5;
	public static final int Statue_Pause					=6;
	public static final int Statue_WaitBuffer				=7;
	//unknow state
	public static final int Unknow							=-7;
	//net error
	public static final int NET_LOGIN_ERROR_PASSWORD		=-1;
	public static final int NET_LOGIN_ERROR_USER			=-2;
	public static final int NET_LOGIN_ERROR_TIMEOUT			=-3;
	public static final int NET_LOGIN_ERROR_RELOGGIN		=-4;
	public static final int NET_LOGIN_ERROR_LOCKED			=-5;
	public static final int NET_LOGIN_ERROR_BUSY			=-6;
	/**
	 * NET_ERROR is -9 but is declared before NET_Protocal_Error at -8; the class is not in numeric
	 * order, so look codes up by value, not by position.
	 */
	public static final int NET_ERROR						=-9;
	public static final int NET_Protocal_Error				=-8;
	public static final int NET_NODATA_ERROR				=-10;
	//SDK ERROR
	public static final int NosupportDevice_ERROR			=-12;
	public static final int Beyondmaxchannels_ERROR			=-13;
	public static final int Statue_MAXUSER_ERROR			=-14;
	
	//record statue
	public static final int Statue_RecordFileOver			=-15;
	
	public static final int Statue_HavenoRight_ERROR		=-16;
	public static final int Statue_DeviceIsNotOnLine		=-17;
	
	
	/**
	 * Alarm types start again at 1, the same value as Statue_PLAYING, so an int holding 2 could be
	 * Statue_STOP or a motion alarm depending on where it came from.
	 */
	public static final int NPC_D_MON_ALARM_TYPE_DEV_FAULT           = 1 ;
	public static final int NPC_D_MON_ALARM_TYPE_MOTION              = 2 ;
	public static final int NPC_D_MON_ALARM_TYPE_VIDEO_BLIND         = 3 ;
	public static final int NPC_D_MON_ALARM_TYPE_VIDEO_LOSS          = 4 ;
	
	public static final int NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH = 1 ;
	public static final int NPC_D_MON_ALARM_NOTIFY_TYPE_SMS        = 2 ;
	public static final int NPC_D_MON_ALARM_NOTIFY_TYPE_EMAIL      = 3 ;
	
	public static final int NPC_D_MON_ALARM_ACTION_TYPE_PHOTO = 1 ;
	public static final int NPC_D_MON_ALARM_ACTION_TYPE_VIDEO = 2 ;
	public static final int NPC_D_MON_ALARM_ACTION_TYPE_PTZ   = 3;
	
	
	/**
	 * These control codes come in pause and continue pairs for ARM, NFT and ACT: each pause is odd
	 * and its continue is the next even number, so ACT_PAUSE at 5 is followed by ACT_CONTINUE at
	 * 6.
	 */
	public static final int NPC_D_MON_ALARM_CTRL_ARM_PAUSE     = 1;
	public static final int NPC_D_MON_ALARM_CTRL_ARM_CONTINUE  = 2;
	public static final int NPC_D_MON_ALARM_CTRL_NFT_PAUSE     = 3;
	public static final int NPC_D_MON_ALARM_CTRL_NFT_CONTINUE  = 4;
	public static final int NPC_D_MON_ALARM_CTRL_ACT_PAUSE    = 5;
	public static final int NPC_D_MON_ALARM_CTRL_ACT_CONTINUE  = 6;

	
	
	
	/**
	 * Permission codes 1 to 4 cover device management and then jump to 60 through 65; nothing in
	 * this group uses 5 to 59.
	 */
	public static final int NPC_D_MPI_MON_USER_POP_ADD_CAMERA            =1;   /**< 添加监控设备*/
	public static final int NPC_D_MPI_MON_USER_POP_DEL_CAMERA            =2;   /**< 删除监控设备*/
	public static final int NPC_D_MPI_MON_USER_POP_CH_CAMERA_CONN_PARAM  =3;   /**< 修改监控设备连接参数*/
	public static final int NPC_D_MPI_MON_USER_POP_CH_CAMERA_NAME        =4;   /**< 修改监控设备名称*/
	public static final int NPC_D_MPI_MON_USER_POP_TRY_DISABLE           =60;  /**< 试用 禁止使用*/
	public static final int NPC_D_MPI_MON_USER_POP_REALPLAY              =61;  /**< 监控设备实时观看*/
	public static final int NPC_D_MPI_MON_USER_POP_MANUAL_RECORD         =62;  /**< 监控设备手动录像*/
	public static final int NPC_D_MPI_MON_USER_POP_PTZ                   =63;  /**< 云台控制*/
	public static final int NPC_D_MPI_MON_USER_POP_BACKPLAY              =64;  /**< 录像回放*/
	public static final int NPC_D_MPI_MON_USER_POP_RECV_ALARM            =65;  /**< 接收报警*/
	
	/////服务器返回错误信息说明
	public static final int NPC_D_MPI_MON_ERROR_SYS_ERROR                  =1;         /**< 系统错误*/
	public static final int NPC_D_MPI_MON_ERROR_CONNECT_FAIL               =2;         /**< 数据库连接失败*/
	public static final int NPC_D_MPI_MON_ERROR_DBACCESS_FAIL              =3;         /**< 数据库操作失败*/
	public static final int NPC_D_MPI_MON_ERROR_ALLOC_RES_FAIL             =4;         /**< 分配资源失败*/
	public static final int NPC_D_MPI_MON_ERROR_INNER_OP_FAIL              =5;         /**< 内部操作失败*/
	public static final int NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL       =6;         /**< 调用命令接口失败*/
	public static final int NPC_D_MPI_MON_ERROR_EXEC_ORDER_RET_FAIL        =7;         /**< 命令接口返回失败*/
	public static final int NPC_D_MPI_MON_ERROR_FILE_NONENTITY             =8;         /**< 文件不存在*/
	public static final int NPC_D_MPI_MON_ERROR_OTHER_FAIL                 =9;         /**< 其他错误*/
	public static final int NPC_D_MPI_MON_ERROR_NET_ERROR                  =10;        /**< 网络错误*/
	public static final int NPC_D_MPI_MON_ERROR_REDIRECT                   =11;        /**< 页面重定向*/
	public static final int NPC_D_MPI_MON_ERROR_PARAM_ERROR                =12;       /**< 参数有误*/
	public static final int NPC_D_MPI_MON_ERROR_ERROR_FUNCID               =13;       /**< 功能号错误*/
	public static final int NPC_D_MPI_MON_ERROR_MSG_PAST_TIME              =14;       /**< 消息已经过期*/
	public static final int NPC_D_MPI_MON_ERROR_SYS_NO_GRANT               =15;       /**< 权限不足*/
	/**
	 * Push types restart at 1 right after the server error codes end at 15, so PUSH_TYPE_CONFIG
	 * and ERROR_SYS_ERROR share the value 1 and must be told apart by the kind of message.
	 */
	public static final int NPC_D_MPI_MON_PUSH_TYPE_CONFIG                 =1;         /**< 推送类型：配置信息*/
	public static final int NPC_D_MPI_MON_PUSH_TYPE_ORDER                  =2;         /**< 指令*/
	public static final int NPC_D_MPI_MON_PUSH_TYPE_PROMPT                 =3;         /**< 提示*/
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE       =4;         /**< 设备节点更新*/
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE          =5;         /**< 设备节点删除*/
	public static final int NPC_D_MPI_MON_PUSH_TYPE_UPDATE_GPOP            =6;         /**< 服务管理信息配置*/
	
    /**
     * These two are negative and far from the -1 to -17 block; USERPWD_ERROR here is -102 while
     * USER_PWD_ERROR below is 103, and since the names differ only by an underscore, pick by exact
     * name.
     */
    public static final int NPC_D_MPI_MON_ERROR_USERID_ERROR               =(-101);     /**< 用户名不存在*/
    public static final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR              =(-102);     /**< 用户名密码错误*/

    /**
     * The positive server codes are declared out of order but cover 103 through 129 exactly once
     * each; for example 113 is listed second and 104 eleventh.
     */
    public static final int NPC_D_MPI_MON_ERROR_USER_PWD_ERROR               =(103);  /**< 用户名密码错误*/
    public static final int NPC_D_MPI_MON_ERROR_ACCOUNT_LOGINED              =(113);  /**< 账号已登录*/
    public static final int NPC_D_MPI_MON_ERROR_CAMERA_OFFLINE               =(112);  /**< 设备已离线*/
    public static final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS                =(111);  /**< 接入被拒绝*/
    public static final int NPC_D_MPI_MON_ERROR_NONSUP_VENDOR                =(110);  /**< 设备厂家版本不支持*/
    public static final int NPC_D_MPI_MON_ERROR_NO_PLAY                      =(109);  /**< 未进行播放*/
    public static final int NPC_D_MPI_MON_ERROR_PLAYING                      =(108);  /**< 已经在播放状态*/
    public static final int NPC_D_MPI_MON_ERROR_NO_CONNECT_CAMERA            =(107);  /**< 未连接摄像机*/
    public static final int NPC_D_MPI_MON_ERROR_PLAY_FAIL                    =(106);  /**< 设备播放出错*/
    public static final int NPC_D_MPI_MON_ERROR_CONNECTED                    =(105);  /**< 路由数已连接*/
    public static final int NPC_D_MPI_MON_ERROR_CONNECTING                   =(104);  /**< 正在连接*/
    public static final int NPC_D_MPI_MON_ERROR_CLIENTID_NOT_ALLOW_LOGIN     =(128);  /**< 此客户端版本不允许登录*/
    public static final int NPC_D_MPI_MON_ERROR_TIMESECT_NOT_ALLOW_CAMERA    =(129);  /**< 监控设备参数错误*/
    public static final int NPC_D_MPI_MON_ERROR_ACCOUNT_HAVE_EXPIRED         =(114);  /**< 账号已过期*/
    public static final int NPC_D_MPI_MON_ERROR_ACCOUNT_NO_ACTIVE            =(115);  /**< 账号未激活*/
    public static final int NPC_D_MPI_MON_ERROR_ACCOUNT_DEBT_STOP            =(116);  /**< 账号欠费停机*/
    public static final int NPC_D_MPI_MON_ERROR_USER_EXIST                   =(117);  /**< 用户已存在*/
    public static final int NPC_D_MPI_MON_ERROR_NOT_ALLOW_REG_NOPERM         =(118);  /**< 用户无权限注册*/
    public static final int NPC_D_MPI_MON_ERROR_NOT_ALLOW_REG_ATBLACK        =(119);  /**< 当前地址处于黑名单列表*/
    public static final int NPC_D_MPI_MON_ERROR_SECCODE_HAVE_EXPIRED         =(120);  /**< 验证码失效*/
    public static final int NPC_D_MPI_MON_ERROR_SECCODE_ERROR                =(121);  /**< 错误验证码*/
    public static final int NPC_D_MPI_MON_ERROR_ACCOUNT_EXIST                =(122);  /**< 账号已经存在*/
    public static final int NPC_D_MPI_MON_ERROR_NO_IDLE_STREAMSERVER         =(123);  /**< 无空闲流媒体服务器*/
    public static final int NPC_D_MPI_MON_ERROR_USER_NO_LOGIN                =(124);  /**< 用户未登录*/
    public static final int NPC_D_MPI_MON_ERROR_ACCOUNT_LEN_ERROR            =(125);  /**< 账号长度错误*/
    public static final int NPC_D_MPI_MON_ERROR_EMP_ACC_USERID_NOT_EXIST     =(126);  /**< 注册用户不存在*/
    public static final int NPC_D_MPI_MON_ERROR_IPADDR_BAN_LOGIN             =(127);  /**< 注册IP被屏蔽*/
    
    /**
     * Exception_ERROR fills -11, the one value between NET_NODATA_ERROR at -10 and
     * NosupportDevice_ERROR at -12.
     */
    public static final int Exception_ERROR			=-11;  
    
	
}

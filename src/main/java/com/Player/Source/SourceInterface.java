/*
 * Declares the operations a video source offers the player: set up a device connection with one of
 * the InitParam overloads, start live, P2P, address, file or time-range playback, pull video and
 * audio frames, and send device commands such as PTZ moves, talk audio, alarm settings, serial
 * port traffic, record download and camera parameters. As an interface it fixes only names,
 * parameters and return types; call order, threading and the meaning of each int result are left
 * to implementations. No method declares a checked exception, so failures can surface only as
 * return values or unchecked exceptions.
 */
package com.Player.Source;

import com.Player.Core.PlayGlCore;
import com.Player.Core.PlayerCore;

import java.nio.ByteBuffer;

public interface SourceInterface
{
 
	/**
	 * Play, PlayP2P and PlayAddress each come in a no-argument form and a TVideoFile form, and
	 * Play and PlayP2P also have a Demo form; all of these report their outcome as a boolean.
	 */
	public 	boolean  Play();
	public	void     Resume();
	public	boolean  Play(TVideoFile info);
	public	boolean  PlayDemo();
	
	
	public	boolean  PlayP2P();
	public	boolean  PlayP2P(TVideoFile info);
	public	boolean  PlayP2PDemo();
	
	public	boolean  PlayNextFile(TVideoFile info);
	public	boolean  PlayAddress();
	public	boolean  PlayAddress(TVideoFile info);
	
	/**
	 * Time-range playback has three shapes: start, end and backLevel; a TRecFileInfo plus start
	 * and end; and, at the end of the interface, a form that also names channel, stream, level and
	 * a device IP given as bytes.
	 */
	public	boolean  PlayTimeFile(TDateTime startdt, TDateTime enddt, int backLevel);
	public	boolean  PlayTimeFile(TRecFileInfo recInfo,TDateTime startdt, TDateTime enddt);

	public	boolean  PlayTimeFileByAddress(TDateTime startdt, TDateTime enddt, int backLevel);
	
	/**
	 * Length, seek target and current position are plain ints whose units this interface leaves
	 * open, and SeekFilePos takes a mode besides the position.
	 */
	public	int      GetFileAllTime();
	public	boolean  SeekFilePos(int pos, int mode);
	public	int      GetPlayTimeFile_CurPlayPos();
	
	public	void     Pause();
	public	void     Stop();
	
	public	int      GetSourceState();
	public	int      setP2pPortDataCallback();
	public	void     RequForceIFrame();
	
	/**
	 * By signature the queries return only an int, while GetNextChannel and GetNextRecordType hand
	 * out one object per call.
	 */
	public	int      QueryChannleList(String param);
	public	int      QueryRecordTypeList(String param);
	public	TDevChannelInfo GetNextChannel();
	public	TDevRecordType GetNextRecordType();
	
    /**
     * Frames are fetched one per call, and each stream has a matching Left method returning an
     * int.
     */
    public	TSourceFrame GetNextVideoFrame();
    public	TSourceFrame GetNextAudioFrame();
    
    public	int      GetVideoFrameLeft();
    public	int      GetAudioFrameLeft();
    
    public	void     SetSourceState(int state);
    
    public	int	     Camera_PlayControl(int channel, int type);
    public	int	     CtrlMediaStream(int channel, int type);
    
    public 	TMp4FileInfo		GetMp4FileInfo(String file);
    public	int      ControlMp4PlaySpeed(int speed);
	
	public	int	     SendPPTAudio(ByteBuffer data, int offset, int len);
	public	int	     CameraGetDevChNum();
	public	int	     CameraSwitchChannel(int channel, int stream);
	/**
	 * The two-int PTZ calls return nothing, while the four-argument SetPtzEx adds channel and
	 * speed and returns an int.
	 */
	public	void     SetPtz(int PTZ_MSG, int nValue);
	public	void     SetPtzEx(int PTZ_MSG, int nValue);
	public	int      SetPtzEx(int channel, int PTZ_MSG, int nValue, int speed);
	public    int      GetChanelnum();
	
	
	public	TDevCodec		CameraGetDevCodec();
	public int      		CameraSetDevCodec(TDevCodec dev);
	public TDevNodeInfor    CameraQueryChInfo();
	
	public int      		CameraSetLock(int IsLock,TLockControl LockControlInfo);
	public int      		CameraKeyboard(TKeyboardCmd CmdHandle);
	
	public int      		StartPPtTalk(int param_1);
	public int      		StopPPtTalk();
	
	public TDevAlarmEvent   Camera_GetNextAlarmType();
	
	public int      		CameraStartGetAlarmInfo();
	public int      		CameraStopGetAlarmInfo();
	public TAlarmFrame      CameraGetAlarmInfo();
	
	/**
	 * These getters return int rather than the probe or motion type, so the passed object is the
	 * only place in the signature where settings can come back.
	 */
	public int      		CameraGetAlarmProbe(TAlarmProbe AlarmProbeInfo);     
	public int      		CameraSetAlarmProbe(TAlarmProbe AlarmProbeInfo);   
	
	public int      		CameraGetAlarmMotion(TAlarmMotionDetect AlarmMotionInfo);
	public int      		CameraSetAlarmMotion(TAlarmMotionDetect AlarmMotionInfo);

	public int      		CameraGetAlarmProbeEx(int n32Channel,TAlarmProbe AlarmProbeInfo);     
	
	public int      		CameraGetAlarmMotionEx(int n32Channel,TAlarmMotionDetect AlarmMotionInfo);
	public int      		CameraSetAlarmMotionEx(TAlarmMotionDetect AlarmMotionInfo);
	
	public int              CameraSrc_ComOpen(int Channel,int SerialNo,int BaudRate,int DataBits,int StopBits,int Parity);
	public int              CameraSrc_ComClose(int SerialNo,int nResult);
	public int              CameraSrc_ComSendData(int Channel,int SerialNo,byte[] Data,int DataLen);
	
	/**
	 * Download starts from a URL and a time range and returns an int; the stop, percent, state and
	 * frame calls each take an int handle instead.
	 */
	public int              Down_CameraRecFileStartDown(String URL,TDateTime startTime,TDateTime endTime);
	public int              Down_CameraRecFileStopDown(int nCamTransHandle);
	public int              Down_CameraRecFileGetPercent(int nCamTransHandle);
	public int              Down_CameraRecFileQueryState(int nCamTransHandle);
	/**
	 * Frame bytes are the return value, while details about the frame can only come back through
	 * the TMediaFrameInfo argument.
	 */
	public byte[]           Down_CameraRecFileGetFrame(int nCamTransHandle,int nLen,TMediaFrameInfo FrameInfo);
	
	public int              SendOpenLockCmd(String cmd);
	public byte[]           CallCustomFunc(int FuncHandle,byte[] src);
	public int              CameraCallCustomFuncQueryDevAlarmType(String str);
	
	public int              UMID_CameraSetAlarmProbeEx(int MachineType,TAlarmProbe AlarmProbeInfo);
	public int              UMID_CameraGetAlarmProbeEx(int MachineType,TAlarmProbe AlarmProbeInfo);
	public int              UMID_CameraGetAlarmMotionEx(int MachineType,TAlarmMotionDetect AlarmMotionInfo);

	public  String			GetConnectedType();
	
	public int              CameraGetCameraParam(TCameraParam CameraParamInfo);
	public int              CameraSetCameraParam(TCameraParam CameraParamInfo);
	public int              CameraGetCameraParamEx(int Channel,TCameraParam CameraParamInfo);
	
	public int				KlSetWorkState(int state);
	public int				KlGetWorkState();
	public int				KlSyncTime(TDateTime time);
	public int				KlLedOn();
	public int				KlLedOff();
	public int				KlPowerOn();
	public int				KlPowerOff();
	public int				KlSetMonitorMode(int state);
	public int				KlControlDirection(int state);
	public int				KlGetPowerState();
	public int				KlGetBatteryState();
	
	public int              GetCameraPlayState();
	
	public int              setPlayBackSpeed(int hdl,int speed);
	
	
	

	
	/**
	 * Each InitParam shape that takes a core object comes twice, once for PlayGlCore and once for
	 * PlayerCore; the user, port, channel and pass form below takes neither.
	 */
	public boolean          InitParam(String DeviceID,PlayGlCore GlObject);
	public boolean          InitParam(String DeviceID,PlayerCore CoreObject);
	public boolean          InitParam(String DeviceID,int connectmode,PlayGlCore GlObject);
	public boolean          InitParam(String DeviceID,int connectmode,PlayerCore CoreObject);
	public boolean          InitParam(String DeviceID,int connectmode,String user, int port,int channel,String pass);
	
	/**
	 * Port follows Pass here but follows IP in the two Mode forms below; those also take one more
	 * int, so Java picks the overload by argument count and types.
	 */
	public boolean			InitParam(int ConnectType,String IP,String User,String Pass,int Port,int Channel,int Stream,PlayerCore CoreObject);
	public boolean			InitParam(int ConnectType,String IP,String User,String Pass,int Port,int Channel,int Stream,PlayGlCore CoreObject);
	public boolean			InitParam(int ConnectType,String IP,int Port,String User,String Pass,int Channel,int Stream,int Mode,PlayerCore CoreObject);
	public boolean			InitParam(int ConnectType,String IP,int Port,String User,String Pass,int Channel,int Stream,int Mode,PlayGlCore CoreObject);
	
	public boolean			PlayTimeFile(TDateTime s_time,TDateTime e_time,int channel, int stream, int level, byte[] devIP);
	public boolean			PlayTimeFileByAddress(TDateTime s_time,TDateTime e_time,int channel, int stream, int level, byte[] devIP);
}

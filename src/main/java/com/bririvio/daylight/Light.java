package com.bririvio.daylight;

import com.telink.bluetooth.bean.Opcode;

import java.io.Serializable;

public class Light implements Serializable, Comparable<Light> {
    public String name;

    // 点灯
    public void powerOn(){}

    // 灭灯
    public void powerOff(){}

    void sendCommandMsg(int meshAddress,byte[] data) {
        if (MeshDemoService.Instance() != null && MeshDemoService.Instance().isLogin()) {
            MeshDemoService.Instance().sendCommandNoResponse(((byte) 0xFE) ,meshAddress, data);
        }
    }

    public void sendIdentifyDeviceTypeCommand(){
        // Frame layout: byte 0 is 0x1a, bytes 1 to 6 are zero, and byte 7 receives the CRC of
        // bytes 0 to 6 with the cast keeping only its low 8 bits.
        byte[] data = new byte[8];
        data[0] = 0x1a;
        for (int i = 1; i < 7; i++){
            data[i] = 0;
        }
        data[7] = (byte) getCrcValue(data);
        this.sendCommandMsg(this.meshAddress, data);
    }

    public void setBrightness(int brightness){
    }

    /**
     * Each bit of bytes 0 to 6 is taken high bit first. The register is shifted, and XORed with
     * POLYNOMIAL when its bit 15 was set. It is XORed again when the data bit is set. Masking only
     * at the end gives the same low 16 bits, since left shifts never move high bits downward.
     * First step: 0x1d0f has bit 15 clear, so it becomes 0x3a1e.
     */
    protected int getCrcValue(byte[] data){
        int crc = PRESET_VALUE;
        for(int i = 0; i < 7; i++){  // 只对前面7个字节做CRC
            for (int j = 0x80; j != 0; j >>= 1) {   // 0x80 1000 0000
                if ((crc & 0x8000) != 0) { // 0x8000 1000 0000 0000
                    crc = crc << 1;
                    crc = crc^POLYNOMIAL;
                } else{
                    crc = crc << 1;
                }
                if ((data[i] & j) != 0) {
                    crc = crc ^ POLYNOMIAL;
                }
            }
        }
        crc = crc&0xffff;
        return crc;
    }

    @Override
    public int compareTo(Light light) {
        // Sorts by ascending meshAddress; for addresses from -1 to 0xFFFF the difference cannot
        // overflow.
        return this.meshAddress - light.meshAddress;
    }

    final static int AllLightAddress = 0xFFFF;
    final public static int FastChangeTimes = 10;
    final public static double CommandInterval = 0.3;
    final public static double LongPressInterval = 0.5;
    final public static double LongPressFastChangeInterval = 3000;
    final private static int POLYNOMIAL = 0x1021; // 0001 0000 0010 0001  (0, 5, 12)
    final private static int PRESET_VALUE = 0x1d0f;
    final public static int MaxBrightness = 100;

    public int meshAddress = -1;
    boolean isOnline;
    public int brightness;

    enum LightType {
        Normal,
        RGB,
        SUN
    }
    public LightType lightType;

    // 用于冷暖灯
    public int ww;
    public int pw;


    public int getLightImageResourceId(){
        return R.drawable.warm_light;
    }

    //计算冷暖值，用于GW灯
    public void calculatePWAndWWValue(){}

    // 把设备加入群组
    public void addDeviceToGroup(int deviceAddress, int groupAddress){
        int operate = 1;
        // The payload is the operation (1 adds, 0 deletes), then the group address low byte first:
        // 0x8001 gives {1, 0x01, 0x80}.
        byte[] para = {(byte)(operate),(byte)(groupAddress&0xff),(byte)((groupAddress>>8)&0xff)};

        if (MeshDemoService.Instance() != null && MeshDemoService.Instance().isLogin()) {
            MeshDemoService.Instance().sendCommandNoResponse(Opcode.BLE_GATT_OP_CTRL_D7.getValue(), deviceAddress, para);
        }
    }

    // 把把设备从群组删除
    public void deleteDeviceFromGroup(int deviceAddress, int groupAddress){
        int operate = 0;
        byte[] para = {(byte)(operate),(byte)(groupAddress&0xff),(byte)((groupAddress>>8)&0xff)};

        if (MeshDemoService.Instance() != null && MeshDemoService.Instance().isLogin()) {
            MeshDemoService.Instance().sendCommandNoResponse(Opcode.BLE_GATT_OP_CTRL_D7.getValue(), deviceAddress, para);
        }
    }
}

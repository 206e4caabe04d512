/*
 * Ties a named algorithm of a given type to a native engine handle, and registers or unregisters a
 * detection listener for it through native calls. An optional algInfo string of '&'-separated
 * key=value pairs goes along with the registration. Its enableAudioDetect entry decides whether
 * the shared AudioProcessor for the same handle starts or stops microphone detection after each
 * register or unregister. A handle of 0 marks the object invalid, and both public register calls
 * then throw IllegalStateException.
 */
package com.aliyun.android.libqueen;

public class Algorithm {
    public static final String TAG = "Algorithm";
    private long engineHandle;
    private String name;
    private String algInfo;
    private int algType;
    public interface OnAlgDetectListener {
        int onAlgDetectFinish(int key, Object object);
    }

    public Algorithm(long handle, String name, int algType) {
        this.engineHandle = handle;
        this.name = name;
        this.algType = algType;
    }

    private void checkValid() {
        if (!isValid()) {
            throw new IllegalStateException("queen Sticker is illegal state");
        }
    }

    private native int nRegisterAlgCallBack(long engine,int algType, OnAlgDetectListener listener,String name,String algInfo);
    private native int nUnRegisterAlgCallBack(long engine,int algType,String name);

    /**
     * Rewrites algInfo so every enableAudioDetect pair gets the value 0, keeping the other pairs,
     * each followed by '&': "a=1&enableAudioDetect=1" becomes "a=1&enableAudioDetect=0&". A null
     * algInfo is left alone.
     */
    private void stripAudioDetectParam(){
        if(algInfo != null){
            String[] splitParams = algInfo.split("&");
            StringBuffer buffer = new StringBuffer();
            for(String param : splitParams){
                if(param.contains("enableAudioDetect")){
                    String[] audioDetect = param.split("=");
                    buffer.append(audioDetect[0]);
                    param = "=0";
                }
                buffer.append(param);
                buffer.append("&");
            }
            this.algInfo = buffer.toString();
        }
    }
    /**
     * Only the first enableAudioDetect entry that has a value decides: 1 starts detection on the
     * shared AudioProcessor for this handle, any other number stops it, and a non-numeric value
     * throws NumberFormatException. If algInfo lacks the key, detection is left as it is.
     */
    private void syncAudioDetect(){
        if( algInfo != null && algInfo.contains("enableAudioDetect")){
            String[] splitParams = algInfo.split("&");
            int enableAudioDetect = 0;
            for(String param : splitParams){
                if(param.contains("enableAudioDetect")){
                    String[] audioDetect = param.split("=");
                    if(audioDetect.length > 1) {
                        enableAudioDetect = Integer.valueOf(audioDetect[1]);
                        break;
                    }
                }
            }
            AudioProcessor audioProcessor = AudioProcessor.get(getEngineHandle());
            if(enableAudioDetect == 1){
                audioProcessor.startDetect();
            }else{
                audioProcessor.stopDetect();
            }
        }
    }
    /**
     * @return algInfo
     */
    public String getAlgInfo() {
        return algInfo;
    }

    /**
     * @return engineHandle
     */
    public long getEngineHandle() {
        return this.engineHandle;
    }

    /**
     * @return name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return boolean
     */
    public boolean isValid() {
        return this.engineHandle != 0L;
    }

    public void registerAlgCallBack(OnAlgDetectListener listener){
        checkValid();
        nRegisterAlgCallBack(engineHandle, algType, listener,name, algInfo);
        syncAudioDetect();
    }

    /**
     * @param algInfo algInfo
     */
    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    public void unRegisterAlgCallBack(){
        checkValid();
        nUnRegisterAlgCallBack(engineHandle, algType,name);
        // Stripping first makes the following sync read 0 and stop audio detection.
        stripAudioDetectParam();
        syncAudioDetect();
    }

}

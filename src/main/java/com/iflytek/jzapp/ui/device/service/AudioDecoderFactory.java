/*
 * Picks the decoder subclass for a file: format 1 gets StereoPcmAudioDecoder, and any other value
 * gets OpusAudioDecoder.
 */
package com.iflytek.jzapp.ui.device.service;

import com.iflytek.jzapp.ui.device.model.FileBean;

public class AudioDecoderFactory {

    public static AudioDecoder createAudioDecoder(FileBean fileBean){
        // format 1 is PCM
        if(fileBean.getFileFormat() == 1) {
            return new StereoPcmAudioDecoder(fileBean);
        }else{
            return new OpusAudioDecoder(fileBean);
        }
    }
}

/*
 * Reads a raw resource as UTF-8 text and returns its lines joined into one string.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadRawUtil {

    /**
     * 获取txt中的文本数据 
     * 
     * @param context
     * @param resourceId
     * @return
     */
    public static String readRawResource(Context context, int resourceId) {  
        StringBuilder result = new StringBuilder();  
        InputStream inputStream = context.getResources().openRawResource(resourceId);  
        BufferedReader bufferedReader = null;  
          
        try {  
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));  
            String tempString = null;  
            // readLine strips line terminators and nothing is appended between lines, so a
            // resource holding "a" and "b" on two lines yields "ab".
            while ((tempString = bufferedReader.readLine()) != null) {  
                result.append(tempString);  
            }  
        } catch (IOException e) {   
            // On a read error the method still returns the text gathered up to that point.
            Log.e("debug", e.toString());  
        }  
          
        try {  
            inputStream.close();  
            bufferedReader.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
          
        return result != null ? result.toString() : "";  
    }  
}

/*
 * Caps the length of text typed into an Android field, picking the cap by content: cnMax when the
 * current or incoming text has any character taking more than one UTF-8 byte, otherwise enMax;
 * filter then trims each insertion to the room left.
 */
package com.jalvaza.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class CharactersLimitFilter implements InputFilter {  
    private int cnMax;  
    private int enMax;  
    private int nMax;  
      
    public CharactersLimitFilter(int cnMax, int enMax){  
        this.cnMax = cnMax;  
        this.enMax = enMax;  
    }  
  
    @Override  
    public CharSequence filter(CharSequence source, int start, int end,  
            Spanned dest, int dstart, int dend) {  
  
        if (isCN(dest.toString()) || isCN(source.toString())) {  
            nMax = cnMax;  
        } else {  
            nMax = enMax;  
        }  
  
        // Room left once the replaced span is removed, e.g. nMax 10, dest length 8, replacing 2
        // chars gives 10 - (8 - 2) = 4.
        int keep = nMax - (dest.length() - (dend - dstart));  
  
        if (keep <= 0) {  
            return "";  
        } else if (keep >= end - start) {  
            return null; // keep original   
        } else {  
            return source.subSequence(start, start + keep);  
        }  
    }  
  
    /** 
     * @return true是中文、假是英文 
     */  
    public boolean isCN(String str) {  
        boolean isCN = false;  
        try {  
            // 遇到中文就是3，跟编码有关系  
            byte[] b = str.getBytes("UTF-8");  
            int lth = b.length;  
            // Differs only when some character encodes to more than one UTF-8 byte.
            if (lth != str.length()) {  
                isCN = true;  
            }  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
  
        return isCN;  
    }  
  
}

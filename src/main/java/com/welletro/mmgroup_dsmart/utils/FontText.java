/*
 * A TextView that can take a custom typeface from its layout attributes. The two-argument
 * constructor reads the ttf_name attribute and, when it is present, applies the font through
 * Util.getFonts' cache. The one- and three-argument constructors apply no font.
 */
package com.welletro.mmgroup_dsmart.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.network.Util;

public class FontText extends TextView {
    String TAG=getClass().getName();
    private Context mContext;
    private String ttfName;
    public FontText(Context context) {
        super(context);
        mContext = context;
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor preview, font loading is skipped and the default typeface shows.
        if( isInEditMode() ) {
            return;
        }
        // The lookup runs once per attribute with the same arguments, so a view with no attributes
        // never loads a font.
        for( int i = 0; i < attrs.getAttributeCount(); i++ ) {
            ttfName = attrs.getAttributeValue( "s", "ttf_name" );
            if( ttfName != null ) {
                init();
            }
        }
    }

    public FontText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void init() {
        Typeface typeface = Util.getFonts( mContext, ttfName );
        if( typeface != null ) {
            setTypeface(typeface);
        }
    }
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }


}

/*
 * Extension helpers that style TextViews and checkboxes from color strings stored in
 * AdvocatePreference and parsed with Color.parseColor, and that apply AdvocateApp's icon typeface.
 */
package com.meldelia.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys

object ViewExtension {

    fun TextView.setFontAwesome() {
        typeface = AdvocateApp.fontAwesome
    }

    fun TextView.setCustomTextColor(key:String) {
        val rawColor = AdvocatePreference.getStringValue(key, "")!!
        // Values of two characters or fewer fall back to black; longer ones get a leading # only
        // when missing, so "FF0000" becomes "#FF0000".
        if(rawColor.length > 2){
            val char = rawColor.substring(0,1)
            if(char == "#"){
                setTextColor(Color.parseColor(rawColor))
            }else{
                setTextColor(Color.parseColor("#"+rawColor))
            }
        }else{
            setTextColor(Color.parseColor("#"+"000000"))
        }

    }


    fun AppCompatCheckBox.setCustomBroaderColor(){
        val checkboxColor = AdvocatePreference.getStringValue(
            WebKeys.DesignAPIKeys.APP_CHECKBOX_COLOR.key, "#000000"
        )
        // ColorStateList.valueOf gives every checkbox state the same tint, with "#000000" passed
        // as the lookup's default.
        buttonTintList= ColorStateList.valueOf(Color.parseColor(checkboxColor));
    }

}

/*
 * View helpers for parsing EditText numbers, running click actions only for logged-in users, and
 * drawing bounded random integers.
 */
package unnamed

import android.view.View
import android.widget.EditText
import java.util.Random

/**
 * EditText 转int值，文本为空时使用默认值.
 */

fun EditText.textToIntOrDefault(default: Long = 0L): Int {

    // Non-numeric text throws NumberFormatException, and so does a default outside the Int range.
    return (text.toString().ifEmpty { "$default" }).toInt()
}


fun View.checkClick(block: () -> Unit){

    fun invokeIfPermitted(view:View,action: ()->Unit,clickedView:View){

        // Logged-out users are sent to login instead of having the action run.
        if(LoginChecker.isLogin(view.context)){

            action()
        }else{
            LoginChecker.gotoLogin(view.context)
        }


    }

    setOnClickListener {
        invokeIfPermitted(this,block,it)


    }
}


fun randomInt(bound:Int):Int{

    // Bounds of zero or below return 0, because nextInt rejects them.
    if(bound >0){
        return Random().nextInt(bound)
    }

    return 0
}

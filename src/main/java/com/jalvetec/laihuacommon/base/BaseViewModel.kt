/*
 * A base ViewModel that runs network requests in coroutines and routes each outcome to observers.
 * request launches in viewModelScope and reports through callbacks, while requestLiveData and
 * requestInterceptErrorMsg run the block inside a liveData builder and emit the result. All three
 * show the loading dialog before the block if asked, dismiss it in finally, and record the latest
 * code and, on success, total. Failed business results go to handleBusinessException and thrown
 * exceptions to handleSystemException, except in requestInterceptErrorMsg, which passes exceptions
 * only to the caller's callback.
 */
package com.jalvetec.laihuacommon.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.jalvetec.laihuacommon.event.SingleLiveEvent
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    companion object {
        /**
         * 账号在其他设备登录
         */
        const val LOGIN_INVALID = 403
        /**
         * 用户设备数超限
         */
        const val LOGIN_NUM_MAX_ERROR = 4001
        /**
         * 全局离线通知
         */
        val globalOfflineLiveData: MutableLiveData<String> by lazy {
            // Lives in the companion object, so one instance is shared by every BaseViewModel;
            // only the LOGIN_NUM_MAX_ERROR branch of handleBusinessException writes to it.
            MutableLiveData<String>()
        }
    }

    //code的最新值
    val code = MutableLiveData<Int>()

    val specialCode = arrayOf<Int>(2001)

//    协程开启及请求(ViewModel中使用)-不挂起
    fun <T> request(
        block: suspend CoroutineScope.() -> BaseResultData<T>,
        success: (T) -> Unit,
        isShowDialog: Boolean = false,
        fail: ((BaseResultData<T>) -> Unit)? = null,
        exception: ((Exception) -> Unit)? = null
    ): Job {
        // Running in viewModelScope ties the request to this ViewModel's lifetime, and the
        // returned Job lets the caller cancel it earlier.
        return viewModelScope.launch {
            try {
                if (isShowDialog) {
                    mUIState.showDialog.call()
                }
                val result = block() //请求
                // Recorded for every result, successful or not, before any callback runs.
                code.value = result.code
                // When fail is supplied, the shared business handling is skipped entirely, so
                // codes 403 and 4001 no longer clear the account in that case.
                if (result.isSuccess) {
                    total = result.total
                    success(result.data)
                } else {
                    //请求失败时交给调用方处理，未传入则统一处理
                    if (fail != null) {
                        fail(result)
                    } else {
                        handleBusinessException<T>(result.code, result.msg)
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine actually stops instead of being
                // reported as a network error; finally still dismisses the dialog.
                if (e is CancellationException) throw e
                handleSystemException<T>(e)
                exception?.invoke(e)
            } finally {
                // Called even when isShowDialog was false, so observers must tolerate a dismiss
                // without a matching show.
                mUIState.dismissDialog.call()
            }
        }
    }


    /**
     * 与请求一起使用，处理共有ui事件，fun <T> requestLiveData( 非该方法请在block处理该逻辑
     */
    inner class UIChange {
        /**
         * 显示加载框
         */
        val showDialog: SingleLiveEvent<String> by lazy {
            SingleLiveEvent<String>()
        }
        /**
         * 隐藏加载框
         */
        val dismissDialog: SingleLiveEvent<Void> by lazy {
            SingleLiveEvent<Void>()
        }
        /**
         * 自定义系统错误
         */
        val errorEvent: SingleLiveEvent<String> by lazy {
            SingleLiveEvent<String>()
        }
    }

    /**
     * Lazy, so the events exist only once the UI or a request first touches them; as an inner
     * class each UIChange belongs to one ViewModel.
     */
    val mUIState: UIChange by lazy { UIChange() }

    /**
           * 获取赋值total
          */

    var total: Int = 0

    /**
      * 开启协程对请求统一处理，并返回liveData
      * @param isShowDialog 是否显示加载框
     */

    fun <T> requestLiveData(
            //使用高阶函数正常执行请求
            block: suspend LiveDataScope<T>.() -> T,
            isShowDialog: Boolean = false,
            handleFailure: Boolean = false,
            exception: ((Exception) -> Unit)? = null
    ): LiveData<T> =
            liveData {
                try {
                    if (isShowDialog) {
                        mUIState.showDialog.call()
                    }

                    val data = block() //请求
                    // If block returns something other than BaseResultData, nothing is emitted and
                    // the returned LiveData never gets a value.
                    if(data is BaseResultData<*>){
                        code.value = data.code
                        if(data.isSuccess){
                            total = data.total
                            emit(data)
                        }else{
                            //处理请求结果为失败的情况
                            if(handleFailure){
                                emit(data)
                            }
                            handleBusinessException<T>(data.code,data.msg)
                        }
                     }

                } catch (e: Exception) {
                    // Same cancellation rule as in request.
                    if (e is CancellationException) throw e
//                异常处理（自定义错误信息或其他操作）
                    handleSystemException<T>(e)
//                除了做通用异常处理还可能需要请求页面做其他操作，因此把异常信息传出去处理 ，例如错误页面处理
                    exception?.invoke(e)
                } finally {
                    mUIState.dismissDialog.call()
                }
            }

    /**
     * Behaves like requestLiveData except that failed results never reach handleBusinessException
     * and exceptions never set errorEvent; the caller must report both.
     */
    fun <T> requestInterceptErrorMsg(
        //使用高阶函数正常执行请求
        block: suspend LiveDataScope<T>.() -> T,
        isShowDialog: Boolean = false,
        handleFailure: Boolean = false,
        exception: ((Exception) -> Unit)? = null
    ): LiveData<T> =
        liveData {
            try {
                if (isShowDialog) {
                    mUIState.showDialog.call()
                }

                val data = block() //请求
                if(data is BaseResultData<*>){
                    code.value = data.code
                    if(data.isSuccess){
                        total = data.total
                        emit(data)
                    }else{
                        //处理请求结果为失败的情况
                        if(handleFailure){
                            emit(data)
                        }

                    }
                }

            } catch (e: Exception) {
                if (e is CancellationException) throw e
//                不做通用异常处理，把异常信息传出去处理
                exception?.invoke(e)
            } finally {
                mUIState.dismissDialog.call()
            }
        }

     /**
       * 针对http业务请求异常进行统一处理
       */
    internal fun <T> handleBusinessException(errorCode: Int, errorMessage: String?) {
        var errorMessage = errorMessage
        // Null or empty messages are replaced with a fixed fallback text so the UI always has
        // something to show.
        if(errorMessage == null || errorMessage.isEmpty()){
            errorMessage = "未知错误"
        }

        // Code 403 clears the account and logs out of analytics without posting any error event;
        // 4001 does the same plus publishes the message globally; every other code goes to
        // errorEvent.
        when(errorCode){
//              统一处理账号在其他设备登录
            LOGIN_INVALID->{
                AccountUtils.clearAccountInfo()
                SensorsDataAPI.sharedInstance().logout()
            }
//处理用户互斥
            LOGIN_NUM_MAX_ERROR->{
                AccountUtils.clearAccountInfo()
                globalOfflineLiveData.value = "$errorMessage"
                SensorsDataAPI.sharedInstance().logout()
            }
            else -> {

                mUIState.errorEvent.value = "$errorMessage"
            }
        }



    }

    /**
     * 处理系统异常
     */
    internal fun <T> handleSystemException(e: Exception) {
        e.printStackTrace()
        // Picks a user-facing message by exception type; for example an UnknownHostException and a
        // ConnectException both produce the same network message, while unmatched types append
        // e.message, which may be null.
        mUIState.errorEvent.value = when (e) {
            is ConnectException,
            is UnknownHostException -> "网络不给力,请检查网络连接！"
            is SocketTimeoutException -> "网络连接超时"
            is JsonParseException -> "数据解析失败,请检查数据格式"
            is IllegalArgumentException-> "参数错误"
            else -> {
                e.printStackTrace()
                "未知错误-${e.message}"
            }
        }
    }

}

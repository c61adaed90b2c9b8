package unnamed

import android.app.Activity
import android.content.Context
import com.brivitro.operation.utils.JacksonUtils
import com.brivitro.renretia.flutter.bean.FlutterImageBean
import com.brivitro.renretia.flutter.channel.accept.ChannelChoosePhoto
import com.brivitro.renretia.flutter.channel.send.ChannelSendChooseImageListModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.URLConnection

/** Opens the picker with Dart's count and video flag; the chosen files go back to Dart. */
class ChoosePhotoHandler(context: Context, call: MethodCall) : MethodCallHandler(context, call) {
    override fun handle(result: MethodChannel.Result): ResultViewBase {
        val choose = JacksonUtils.objToBean(call.arguments, ChannelChoosePhoto::class.java)
        val manager = PhotoConfigManager.getInstance()
        manager.setMaxCount(choose?.maxSelectNum ?: 1)
        manager.setSelectMode(SelectMode.MULTI)
        manager.setMediaFilter(if (choose?.videoEnable == true) MediaFilter.ALL else MediaFilter.PHOTO)
        manager.setResultListener { paths, _ ->
            val beans = paths.map {
                if (URLConnection.guessContentTypeFromName(it)?.startsWith("video") == true) FlutterImageBean(null, it) else FlutterImageBean(it)
            }
            result.success(ChannelSendChooseImageListModel(beans).toMap())
        }
        manager.start(context as Activity)
        return super.handle(result)
    }
}

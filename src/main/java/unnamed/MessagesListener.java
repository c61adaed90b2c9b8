package unnamed;

import com.brivitro.framework.push.base.bean.PushMessage;

import java.util.List;

public interface MessagesListener {
    void onSuccess(List<PushMessage> messages);

    void onFailure();
}

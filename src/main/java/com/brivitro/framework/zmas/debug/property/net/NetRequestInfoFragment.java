package com.brivitro.framework.zmas.debug.property.net;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitro.framework.zmas.R;

import unnamed.HttpRequestInfo;
import unnamed.RequestRecord;
import unnamed.RequestRecordCache;
import unnamed.RequestSummaryStore;

/**
 * 流量统计: how many requests were recorded, how many failed, and the bytes sent and received.
 */
public class NetRequestInfoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zmas_sdk_request_info, container, false);
        int count = 0;
        int failed = 0;
        long sent = 0;
        long received = 0;
        for (RequestRecord record : RequestRecordCache.getInstance().getAll()) {
            count++;
            if (!record.isSuccess()) failed++;
            HttpRequestInfo summary = RequestSummaryStore.getInstance().getSummary(record.getRequestId());
            if (summary != null) {
                sent += summary.requestSize;
                received += summary.responseSize;
            }
        }
        ((TextView) view.findViewById(R.id.tvCount)).setText(String.valueOf(count));
        ((TextView) view.findViewById(R.id.tvFailed)).setText(String.valueOf(failed));
        ((TextView) view.findViewById(R.id.tvSent)).setText(Formatter.formatFileSize(getContext(), sent));
        ((TextView) view.findViewById(R.id.tvReceived)).setText(Formatter.formatFileSize(getContext(), received));
        return view;
    }
}

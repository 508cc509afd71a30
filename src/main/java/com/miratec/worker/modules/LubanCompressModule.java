/*
 * Compresses image files chosen in JS and returns a description of each compressed file. compress
 * turns each entry's "filePath" into a File and passes the list to compressWithRx. compressWithRx
 * runs Luban compression on an IO thread, delivers on the main thread and converts the resulting
 * files into maps for the callback. Any compression error is printed and replaced by an empty
 * list, so the callback is invoked once in every case, with an empty array on failure.
 */
package com.miratec.worker.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class LubanCompressModule extends ReactContextBaseJavaModule {


    private ReactApplicationContext mReactContext;
    private ReadableArray readableArray;
    private int compressCount = 0;
    private WritableArray array;

    public LubanCompressModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "LubanCompressModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void compress(final ReadableArray readableArray, final Callback callback) {
        this.readableArray = readableArray;
        // Element 0 is read before the loop, so an empty array throws here and the callback is
        // never invoked.
        System.out.println(readableArray.getMap(0).getString("filePath"));
        List<File> fileList = new ArrayList<File>();
        for (int i = 0; i < readableArray.size(); i++) {
            fileList.add(new File(readableArray.getMap(i).getString("filePath")));
        }
        compressWithRx(fileList, callback);
    }

    private void compressWithRx(List<File> photos, final Callback callback) {
        // asList gathers every compressed file into a single emitted list, so the subscriber runs
        // once per call rather than once per file.
        Luban.get(mReactContext)
                .load(photos)
                .putGear(3)
                .asList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<File>>>() {
                    @Override
                    public Observable<? extends List<File>> call(Throwable throwable) {
                        return Observable.just(new ArrayList<File>());
                    }
                }).subscribe(new Action1<List<File>>() {
            @Override
            public void call(List<File> fileList) {
                // The array field is rebuilt on every emission and holds the result of the latest
                // call only.
                array = new WritableNativeArray();
                for (int i = 0; i < fileList.size(); i++) {
                    WritableMap map = new WritableNativeMap();
                    map.putString("uri", "file://" + fileList.get(i).getAbsolutePath());
                    map.putString("fileName", fileList.get(i).getName());
                    map.putInt("size", (int) fileList.get(i).length());
                    array.pushMap(map);
                }
                callback.invoke(array);
            }
        });
    }
}

// Stand-in for JavaPhoenixChannels (com.github.eoinsha:JavaPhoenixChannels, not served): Phoenix channels client on OkHttp, members the token SDK calls only.
package org.phoenixframework.channels;

public interface IErrorCallback {
    void onError(String reason);
}

package com.valvatec.data;

class ServerAPI$5$1 implements Runnable {

    final ServerAPI$5 parent;

    ServerAPI$5$1(ServerAPI$5 callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        if (Preference.isNewVersion()) {
            String desc = Preference.getDescription();
            parent.listener.onNewVersion(desc);
        } else {
            parent.listener.onNoNewVersion();
        }
    }
}

package com.valrinix.util;

final class NullMapper extends ListenerBinder {
    @Override
    public Object bind(Object e) {return null;}
}

package com.valrinix.experimental.viewer.model.process;

// 用于访问私有构造方法的标记类
class ProcessToken
{
}

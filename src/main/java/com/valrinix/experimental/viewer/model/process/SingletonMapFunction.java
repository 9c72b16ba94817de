package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.Range2;

import fj.F;

import java.util.Collections;
import java.util.Map;

// 定义一个名为 SingletonMapFunction 的类，实现了 fj.F 接口
class SingletonMapFunction implements F {

    final FlattenerProcess owner;

    // 构造方法，将 FlattenerProcess 对象赋值给 this.owner
    SingletonMapFunction(FlattenerProcess owner) {
        this.owner = owner;
    }

    // 将 Range2 对象转换为只含一项的 Map 对象
    public Map toSingletonMap(Range2 range) {
        return Collections.singletonMap(FlattenerProcess.sampleSourceOf(owner), range);
    }

    // 实现 f 方法，将 Range2 对象转换为只含一项的 Map 对象
    @Override
    public Object f(Object range) {
        return toSingletonMap((Range2) range);
    }

}

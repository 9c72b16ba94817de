package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;
import fj.data.Either;

import java.util.Map;

/**
 * The formula over the named products as the process of the first product, which it reads by that product's name:
 * the gather axes by their SortOrder names; left, the process; right, why the formula does not parse (the parser's message). None without formula or products.
 */
class FormulaBinder implements F2<String, Map, Either> {
    final VolumeMathsProcess owner;

    FormulaBinder(VolumeMathsProcess owner) {
        this.owner = owner;
    }

    @Override
    public Either f(String formula, Map products) {
        // A blank or whitespace-only formula, or no products, gives null: neither a process nor a
        // message.
        if (formula == null || formula.trim().length() == 0 || products == null || products.isEmpty())
            return null;
        // Which product counts as first follows the map's iteration order.
        Map.Entry first = (Map.Entry) products.entrySet().iterator().next();
        MultiVolumeProcess process = new MultiVolumeProcess((String) first.getKey(), formula, (VolumeProduct) first.getValue(),
                products, SortOrder.names());
        try {
            // Reading the parser forces the formula to parse. A RuntimeException becomes the right
            // value instead of propagating.
            MultiVolumeProcess.parserLocalOf(process).get();
        } catch (RuntimeException e) {
            return Either.right(e.getMessage());
        }
        return Either.left(process);
    }
}

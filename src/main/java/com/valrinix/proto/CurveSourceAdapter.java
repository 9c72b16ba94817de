package com.valrinix.proto;

import com.valrinix.proto.rock.RockCheckPanel;

/*
 * Адаптер, наследуемый от RockCheckPanel
 */
public class CurveSourceAdapter extends RockCheckPanel
{
	/*
	 * Конструктор для адаптера
	 */
	public CurveSourceAdapter(PrototypeNode properties)
	{
		super(null, properties.expanded, properties.color, properties.title);
	}
}

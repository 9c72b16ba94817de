package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Класс слушателя оповещений об изменении модели
 * реализует интерфейс ChangeListener
 */
class ModelChangeListener2 implements ChangeListener
{
	/*
	 * Модель, обновляемая при изменении состояния
	 */
	final PrototypeNode model;
	
	/*
	 * Конструктор для класса (заполняет переменные класса)
	 */
	ModelChangeListener2(PrototypeNode model1)
	{
		this.model = model1;
	}
	
	/*
	 * Метод оповещения об изменении состояния
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		this.model.setValue(this.model);
	}
}

package com.valvora.accessory.bean;

/**
 * @descrption 知识分类点击
 */
public class CategoryEvent {
}

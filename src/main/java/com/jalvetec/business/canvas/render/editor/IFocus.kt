package com.jalvetec.business.canvas.render.editor

/**
 * 聚焦对象的标记接口
 */
interface IFocus

package tv.brilania.ultra.activities;

import reflect.TypeCapture;

import tv.brilania.ultra.models.SeriesInfoModel;

// Carries the SeriesInfoModel type argument at runtime.
class SeriesInfoHolder extends TypeCapture<SeriesInfoModel> {}

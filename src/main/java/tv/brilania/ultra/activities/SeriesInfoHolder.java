package tv.brilania.ultra.activities;

import com.google.gson.reflect.TypeToken;

import tv.brilania.ultra.models.SeriesInfoModel;

// Carries the SeriesInfoModel type argument at runtime.
class SeriesInfoHolder extends TypeToken<SeriesInfoModel> {}
